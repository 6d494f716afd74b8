package box;

import java.util.Vector;

import platform.Resources;

final class KeyValueTable {
    private Vector names;
    private Vector values;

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
        int count2;
        StringBuffer wordBuffer;
        byte vState;
        char symbol;

        names = new Vector();
        values = new Vector();

        inputBuffer = Resources.readText(path, count);
        count2 = inputBuffer.length();

        wordBuffer = new StringBuffer();

        vState = 0;

        for (int i = 0; i < count2; ++i) {
            symbol = inputBuffer.charAt(i);

            switch (symbol) {
            case 0:
                return;

            case '"':
                switch (++vState) {
                case 2:
                    names.addElement(wordBuffer.toString());

                    wordBuffer.delete(0, wordBuffer.length());
                    break;

                case 4:
                    values.addElement(wordBuffer.toString());

                    wordBuffer.delete(0, wordBuffer.length());
                    vState = 0;
                    break;
                }
                break;

            default:
                if ((vState == 1) | (vState == 3))
                    wordBuffer.append(symbol);

                break;
            }
        }
    }

	public final String getName(int index) {
		return (String) names.elementAt(index);
	}

	public final String getValue(int id) {
		return (String) values.elementAt(id);
	}

	public final int size() {
		return names.size();
	}
}
