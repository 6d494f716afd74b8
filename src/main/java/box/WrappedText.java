package box;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import platform.Panel;
import platform.Widget;

/**
 * Текстовый элемент с автоматическим переносом строк (word wrapping).
 * Разбивает длинный текст на строки, не превышающие ширину компонента.
 * Поддерживает выравнивание текста (слева/по центру) для каждой строки.
 */
public final class WrappedText extends Widget {

    /** Исходный текст (может содержать символы перевода строки \n) */
    public String text;
    /** Режим выравнивания: 0 = по левому краю, 1 = по центру*/
    public byte alignment;
    /** Позиции начала строк в тексте */
    private Vector lineBreaks;

    public WrappedText(Panel display, String text) {
        super(display);

        fullWidth = true;
        alignment = 0;
        this.text = text;
    }

	/**
	 * Подготавливает компонент к работе: разбивает текст на строки и устанавливает высоту.
	 * 
	 * Алгоритм разбивки текста:
	 * 1. Итерирует по символам строки, суммируя их ширину
	 * 2. Запоминает позицию после последнего пробела как место разрыва
	 * 3. Если встречается \n (и следом \r), разрыв ставится после него
	 * 4. Когда ширина достигает границы, строка заканчивается в месте разрыва
	 * 5. Если места разрыва нет, слово переносится посередине
	 * 6. Высота = количество строк * высота строки
	 */
    public final void layout() {
        char symb;
        int index, lineStart, breakFound, lineLength, stringLengthPx, length;

        lineStart = index = 0;
        length = text.length();

        // lineBreaks holds line start offsets: 0 first, then one entry per line, ending with the
        // text length. Line i spans entries i-1 to i, and the height is the entry count minus one
        // times the font height. Empty text gives height 0.
        lineBreaks = new Vector();
        lineBreaks.addElement(new Integer(0));

        while (lineStart < length) {
            lineLength = 0;
            stringLengthPx = 0;
            breakFound = 0;
            index = 0;

            // Width is tested before the next character is added, so a line keeps growing until
            // its measured width reaches the widget width.
            while (stringLengthPx < width) {
                // The rest of the text fits, so the final entry is the text length.
                if (lineStart + lineLength >= length) {
                    lineBreaks.addElement(new Integer(text.length()));

                    height = (lineBreaks.size() - 1) * font.height;
                    return;
                }

                symb = text.charAt(lineStart + lineLength);

                // A newline ends the line at once. The next line starts after it, and after a
                // following '\r' as well.
                if (symb == '\n') {
                    breakFound = 1;

                    if ((index = lineStart + lineLength + 1) < length) {
                        symb = text.charAt(index);
                    }

                    if (symb == '\r') {
                        ++index;
                    }

                    break;
                } else if (symb == ' ') {
                    // A space marks a possible break. The last one before the width limit wins,
                    // and the space stays at the end of the line.
                    breakFound = 1;
                    index = lineStart + lineLength + 1;
                }

                stringLengthPx += font.charWidth(symb);
                ++lineLength;
            }

			if (breakFound == 0) { // Перенос посередине слова
                // With no space or newline the word is split. The line ends two characters before
                // the point where the width was reached.
                index = lineStart + lineLength - 2;
			}

            lineBreaks.addElement(new Integer(index));

            lineStart = index;
		}

		// Высота по числу строк
        height = (lineBreaks.size() - 1) * font.height;
	}

	/**
	 * Отрисовывает видимые строки текста.
	 * Процесс отрисовки:
	 * 1. Перебирает все строки, пропуская те, что выше видимой области
	 * 2. Останавливается когда текст выходит за нижнюю границу видимой области
	 * 3. Для каждой строки:
	 *    - Вырезает её по позициям разрывов
	 *    - Отбрасывает завершающие символы \n и \r
	 *    - Применяет выравнивание (alignment == 1 → центрировать, обрезав пробелы)
	 *    - Отрисовывает строку шрифтом
	 * 
	 * @param g объект графики для отрисовки
	 */
    public final void paint(Graphics g) {
        int viewWindowTopY, viewWindowBottomY, currentLineY, textX, lineCount, startOffset, endOffset, lastChar;
        String displayString;

		// Границы видимой области контейнера
        viewWindowTopY = container.viewTop;
        viewWindowBottomY = container.viewTop + container.viewHeight;

		currentLineY = y;
        lineCount = lineBreaks.size();

        // currentLineY is the bottom of line i. A line cut by the top edge of the view is still
        // drawn, but drawing stops at the first line whose bottom lies below the view.
        for (int i = 1; i < lineCount; ++i) {
			currentLineY += font.height;

			// Строка выше видимой области
			if (currentLineY < viewWindowTopY)
				continue;

			// Выход за нижнюю границу
			if (currentLineY > viewWindowBottomY)
				break;

            startOffset = ((Integer) lineBreaks.elementAt(i - 1)).intValue();
            endOffset = ((Integer) lineBreaks.elementAt(i)).intValue();

			//  Вырезаем строку
			displayString = text.substring(startOffset, endOffset);

			// Отбрасываем завершающие переводы строки
            lastChar = endOffset - startOffset - 1;
            // Trailing newline characters are removed, but the first character of the line is
            // always kept.
            while ((lastChar > 0)
                    && ((displayString.charAt(lastChar) == '\n') || (displayString
                                    .charAt(lastChar) == '\r'))) {
				--lastChar;
            }
            displayString = displayString.substring(0, lastChar + 1);

			// По умолчанию - от левого края
			textX = this.x;

            if (alignment == 1) {
                // Trimming before measuring keeps the space left at a break from shifting the
                // centred line.
                displayString = displayString.trim();

				// Центрирование по ширине элемента
                textX = this.x + ((width - font.stringWidth(displayString)) >> 1);
			}

            // Drawn at the top of the line, one font height above its bottom.
            font.drawString(g, textX, currentLineY - font.height, displayString);
		}
	}

	/**
	 * Текстовый элемент не меняет состояния.
	 * Метод всегда возвращает false.
	 */
    public final boolean update() {
		return false;
	}

	/**
	 * Текстовый элемент не обрабатывает нажатия клавиш.
	 * Метод всегда возвращает false.
	 */
    public final boolean handleKeys(int keys) {
		return false;
	}
}
