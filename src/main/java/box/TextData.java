/*
 * Holds two static text stores. load splits a resource into lines on "&~" and skips reloading the
 * same source. parseTable splits a string into rows on "~", each with five fields, and stores them
 * column by column for getCell.
 */
package box;

import java.util.Vector;

import platform.Resources;

final class TextData {
    private static Vector lines;
    private static String loadedSource;
	/** Таблица данных, строки разделены тильдами, поля - вертикальными чертами */
	private static Vector[] columns;
    static boolean loaded;

    static void load(String source) {
        String lineSeparator;
        String stringData;
        int lineStartPos;
        int lineEndPos;

        if (source.compareTo(loadedSource) == 0) {
            return;
        }

        lines.removeAllElements();
        lineSeparator = "&~";

        stringData = Resources.readText(source, 9).toString();
        lineStartPos = 0;

        // Text after the last separator is not kept, so "a&~b&~c" yields a and b.
        while ((lineEndPos = stringData.indexOf(lineSeparator, lineStartPos)) >= 0) {
            lines.addElement(stringData.substring(lineStartPos, lineEndPos));

            lineStartPos = lineEndPos + 2;
        }

        loadedSource = source;
    }

    static String getLine(int lineNumber) {
        return (String) lines.elementAt(lineNumber);
    }

    static int lineCount() {
        return lines.size();
    }

    static void parseTable(String source) {
        String rowSeparator;

        String fieldSeparator;

        int i;
        int rowEnd;
        int fieldEnd;
        int fieldStart;

        rowSeparator = "~";

        fieldSeparator = "|";

        // New vectors on each call drop any earlier table.
        for (i = 0; i < 5; ++i) {
            columns[i] = new Vector();
        }

        // Each row needs four "|" before its "~", and the fifth field runs from the fourth "|" to
        // the row end. Example: "1|2|3|4|5~" adds 1 to 4 to columns 0 to 3 and 5 to column 4.
        i = rowEnd = fieldEnd = fieldStart = 0;

        while ((rowEnd = source.indexOf(rowSeparator, fieldStart)) >= 0) {
            for (i = 0; i < 4; ++i) {
                fieldEnd = source.indexOf(fieldSeparator, fieldStart);

				columns[i].addElement(source.substring(fieldStart, fieldEnd));

                fieldStart = fieldEnd + 1;
            }

			columns[4].addElement(source.substring(fieldEnd + 1, rowEnd));

            fieldStart = rowEnd + 1;
        }

        loaded = true;
    }

    /**
     * getCell and rowCount need parseTable to have run first, since it creates the column vectors.
     */
    static String getCell(int col, int row) {
		return (String) columns[col].elementAt(row);
	}

	static int rowCount() {
		return columns[0].size();
	}

    static {
        lines = new Vector();
        loadedSource = "";

        columns = new Vector[5];
        loaded = false;
    }

}
