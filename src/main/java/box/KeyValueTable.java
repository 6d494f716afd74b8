/*
 * Parses a text resource into parallel lists of names and values, each entry written as two
 * double-quoted strings in a row. The constructor fills both lists once, getName and getValue read
 * the same index, and size counts names.
 */
package box;

import java.util.Vector;

import platform.Resources;

final class KeyValueTable {
    private Vector names;
    private Vector values;

    /**
     * Returns 0 for paths ending in "lst" and 1 for every other path.
     */
    public static byte fileKind(String path) {
        byte result;

        if (path.endsWith("lst"))
            result = 0;
        else if (path.endsWith("txt"))
            result = 1;
        else
            result = 1;

        return result;
    }

    public KeyValueTable(String path, int count) {
        StringBuffer inputBuffer;
        int length;
        StringBuffer wordBuffer;
        byte quoteCount;
        char symbol;

        names = new Vector();
        values = new Vector();

        inputBuffer = Resources.readText(path, count);
        length = inputBuffer.length();

        wordBuffer = new StringBuffer();

        quoteCount = 0;

        // quoteCount runs from 1 to 4 for each entry. Text inside the first and third quotes is
        // collected, the second quote stores a name, and the fourth stores a value and restarts
        // the count. For example, "ab" "cd" gives name ab and value cd.
        for (int i = 0; i < length; ++i) {
            symbol = inputBuffer.charAt(i);

            switch (symbol) {
            // A zero character stops parsing early and keeps the entries read so far.
            case 0:
                return;

            case '"':
                switch (++quoteCount) {
                case 2:
                    names.addElement(wordBuffer.toString());

                    wordBuffer.delete(0, wordBuffer.length());
                    break;

                case 4:
                    values.addElement(wordBuffer.toString());

                    wordBuffer.delete(0, wordBuffer.length());
                    quoteCount = 0;
                    break;
                }
                break;

            default:
                if ((quoteCount == 1) | (quoteCount == 3))
                    wordBuffer.append(symbol);

                break;
            }
        }
    }

	public final String getName(int index) {
		return (String) names.elementAt(index);
	}

	public final String getValue(int index) {
		return (String) values.elementAt(index);
	}

	public final int size() {
		return names.size();
	}
}
