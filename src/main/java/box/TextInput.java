package box;

import javax.microedition.lcdui.Graphics;

import platform.MainCanvas;
import platform.Panel;
import platform.Widget;

/**
 * Компонент ввода текста с поддержкой режимов ввода (буквы, цифры).
 * 
 * Реализует ввод в стиле мобильных телефонов:
 * - Каждая кнопка (0-9) соответствует нескольким символам
 * - Повторное нажатие той же кнопки в течение секунды заменяет введённый символ следующим
 * - Переключение верхнего регистра
 * - Мигающий курсор и горизонтальная прокрутка текста
 */
public final class TextInput extends Widget {

    /** Введённый текст */
    public String text;
    /** Режим ввода: 1 = цифры, иначе буквы */
    public byte inputMode;
    /** Максимальное количество символов в текстовом поле */
    public int maxLength;
    /** Флаг верхнего регистра */
    public boolean upperCase;
    /** Заглавная буква для символа, вставленного в начало текста */
    public boolean autoCapitalize;

    /** Время последнего нажатия цифровой кнопки */
    private long lastKeyTime;
    /** Последняя нажатая цифровая кнопка */
    private int lastKey;
    /** Номер символа на кнопке (счётчик повторных нажатий) */
    private int keyPressCount;
    /** Позиция курсора в тексте */
    private int cursorPos;
    /** Экранная координата X курсора */
    private int cursorX;
    /** Экранная координата X начала текста (с учётом прокрутки) */
    private int scrollX;
    /** Флаг видимости курсора (мигание) */
    private boolean cursorVisible;
    /** Счётчик тиков для мигания курсора */
    private int blinkCounter;
    /** Время последнего перемещения курсора для паузы мигания */
    private long lastCursorMove;
    /** Флаг необходимости перерисовки компонента на экране */
    private boolean needsRedraw;
    /** Флаг активной паузы мигания курсора (когда пользователь его перемещает) */
    private boolean blinkPaused;

	/**
	 * Конструктор компонента ввода текста.
	 * 
	 * @param display  контейнер, которому принадлежит элемент
	 */
	public TextInput(Panel display) {
		super(display);

		fullWidth = true;
		text = "";
		maxLength = 50; // Максимум 50 символов
		autoCapitalize = true; // Первая буква заглавная
	}

	/**
	 * Подготавливает компонент к работе: устанавливает высоту
	 * и начальное положение курсора.
	 */
    public final void layout() {
        height = font.height;
		// Text and cursor start 2 pixels inside the left border.
		cursorX = scrollX = this.x + 2; // Начальное положение с отступом
	}

	/**
	 * Обработчик нажатий клавиш для ввода текста.
	 * Поддерживает:
	 * - KEY_LEFT: Переместить курсор влево
	 * - KEY_RIGHT: Переместить курсор вправо
	 * - 0x200: Переключить верхний регистр
	 * - 0x8 или KEY_SOFT_RIGHT: Удалить символ перед курсором
	 * - Цифры 0-9: Ввод символов в зависимости от режима
	 * 
	 * При вводе текста в текстовом режиме:
	 * - Первое нажатие → первый символ кнопки
	 * - Повторное нажатие той же кнопки в течение секунды → следующий символ
	 * - Иначе → новый символ
	 * 
	 * @param keys битовая маска нажатых клавиш
	 * @return true если хотя бы одна клавиша была обработана
	 */
    public final boolean handleKeys(int keys) {
        int digit;

        digit = -1;

        // Обрабатываем навигацию курсора
        if ((keys & MainCanvas.KEY_LEFT) != 0) {
			// Перемещаем курсор влево
			moveCursor(-1);
            // Clearing lastKeyTime makes the next digit press start a new character instead of
            // cycling the previous one.
            lastKeyTime = 0;
            needsRedraw = true;
            return true;
        }
        if ((keys & MainCanvas.KEY_RIGHT) != 0) {
			// Перемещаем курсор вправо
			moveCursor(1);
            lastKeyTime = 0;
            needsRedraw = true;
            return true;
        }
        // Digit keys 0-9 are mask bits 0x400 to 0x80000, each one bit higher than the last. A
        // digit bit wins over delete and case toggle, which are checked only when no digit bit is
        // set.
        if ((keys & 0x400) != 0) digit = 0;
        else if ((keys & 0x800) != 0) digit = 1;
        else if ((keys & 0x1000) != 0) digit = 2;
        else if ((keys & 0x2000) != 0) digit = 3;
        else if ((keys & 0x4000) != 0) digit = 4;
        else if ((keys & 0x8000) != 0) digit = 5;
        else if ((keys & 0x10000) != 0) digit = 6;
        else if ((keys & 0x20000) != 0) digit = 7;
        else if ((keys & 0x40000) != 0) digit = 8;
        else if ((keys & 0x80000) != 0) digit = 9;
        else if (((keys & 0x8) != 0) || ((keys & MainCanvas.KEY_SOFT_RIGHT) != 0)) {
            // Удаление символа перед курсором
            if (text.length() != 0) {
                keyPressCount = 0;
                lastKeyTime = 0;
				// With the cursor at 0 nothing is removed, but the key still counts as handled.
				// With empty text the key is left unhandled.
				if (cursorPos > 0) {
                    text = text.substring(0, cursorPos - 1) + text.substring(cursorPos);
					moveCursor(-1);
				}
                needsRedraw = true;
				return true;
			}
        }
        else if ((keys & 0x200) != 0) {
			upperCase = !upperCase;

			needsRedraw = true;
			return true;
		}

        // Обрабатываем ввод символа цифровой кнопкой
        if (digit >= 0) {
            if (inputMode == 1) {
                // Режим ввода по цифрам
                keyPressCount = 1;

                // At maxLength no digit is inserted, but moveCursor(1) still runs and clamps the
                // cursor to the end of the text.
                if (text.length() < maxLength) {
                    text = text.substring(0, cursorPos) + charForKey(digit) + text.substring(cursorPos);
                }

                moveCursor(1);
            } else {
                // Режим ввода букв (несколько символов на кнопке)
                keyPressCount = keyPressCount == 5 ? 1 : keyPressCount + 1;

                // keyPressCount was stepped before this test and cycles 1 to 5. At maxLength even
                // a repeated press changes nothing, because the replacement is also inside this
                // branch.
                if (text.length() < maxLength) {
                    long currentTime = System.currentTimeMillis();
                    
                    // Повторное нажатие той же кнопки в течение секунды
                    // заменяет символ перед курсором следующим символом кнопки
                    if (((currentTime - lastKeyTime <= 1000) && (cursorPos > 0) && ((digit == lastKey) || (text.length() == 0)))) {
                        // A repeated press within 1000 ms replaces the character before the
                        // cursor, and the cursor does not move. autoCapitalize keeps the value set
                        // by the first press, so the cycled letters keep its case.
                        text = text.substring(0, cursorPos - 1) + charForKey(digit) + text.substring(cursorPos);
                    } else {
                        // Новый символ; заглавный, если вставляется в начало
                        autoCapitalize = (cursorPos == 0);

                        // A new character always starts at the first symbol of its key.
                        keyPressCount = 1;
                        text = text.substring(0, cursorPos) + charForKey(digit) + text.substring(cursorPos);

                        moveCursor(1);
                    }

                    lastKeyTime = currentTime;
                    lastKey = digit;
                }
                // Re-measures the cursor after a replacement, since the new character can be wider
                // or narrower, and restarts the blink pause.
                moveCursor(0);
            }

            needsRedraw = true;
            return true;
        }

        return false;
    }

    /**
     * Обновляет состояние курсора (мигание) и проверяет необходимость перерисовки.
     * Курсор переключается каждые 10 тиков; после перемещения курсора
     * мигание приостанавливается примерно на секунду.
     * Без фокуса курсор скрывается и прокрутка сбрасывается.
     * 
     * @return true если требуется перерисовка, false если ничего не изменилось
     */
    public final boolean update() {
		if (isFocused()) {
			// The blink state is checked every tenth tick. It toggles only once more than 1000 ms
			// have passed since the last cursor move, so the cursor stays solid while typing.
			blinkCounter = (blinkCounter + 1) % 10;
			if (blinkCounter == 0) {
                long currentTime = System.currentTimeMillis();
                // Курсор остаётся видимым около 1 секунды после последнего перемещения
                if ((currentTime - lastCursorMove) > 1000) {
                    blinkPaused = false;
                }

                if (!blinkPaused) {
                    cursorVisible = !cursorVisible;
                    needsRedraw = true;
                }
            }

            // Key handling only sets needsRedraw; the flag is reported and cleared here, and only
            // while focused.
            if (needsRedraw) {
                needsRedraw = false;
                return true;
            }
        }
        else {
            // Losing focus hides the cursor and moves it and the scroll back to the start. The
            // text itself is kept.
            cursorVisible = false;
            scrollX = cursorX = this.x + 2;

            cursorPos = 0;
        }

		return false;
	}

    /**
     * Отрисовывает компонент на экране:
     * - Рамку вокруг поля ввода
     * - Текст с учётом скролла
     * - Курсор (мигающий вертикальный прямоугольник) на позиции cursorPos
     * 
     * Текст и курсор обрезаются по границам поля ввода, скролл сдвигает вид.
     * 
     * @param g объект графики для отрисовки
     */
    public final void paint(Graphics g) {
        int drawClipX, drawClipY, drawClipWidth, drawClipHeight;

        drawClipX = g.getClipX();
        drawClipY = g.getClipY();
        drawClipWidth = g.getClipWidth();
        drawClipHeight = g.getClipHeight();

		g.setColor(0x00925900);
		g.drawRect(this.x, y, width - 1, height - 1);

		// Отрисовываем текст со скроллом (показываем видимую часть)
		g.setClip(this.x + 2, y, width - 4, font.height);
		// Clipping to the inner area, 2 pixels in from each side, hides text scrolled past the
		// border. The cursor is drawn under the same clip.
		font.drawString(g, scrollX, y, text);

		// Отрисовываем курсор (мигающий вертикальный прямоугольник)
		if (cursorVisible) {
			g.setColor(0x00f1281e);
			g.fillRect(cursorX, y + 2, 2, height - 4);
		}

		// Восстанавливаем clipping для следующих компонентов
        g.setClip(drawClipX, drawClipY, drawClipWidth, drawClipHeight);
    }

	/**
	 * Преобразует нажатую кнопку и счётчик нажатий в символ.
	 * 
	 * Режим цифр (inputMode == 1):
	 *   Возвращает цифру, соответствующую кнопке (0-9)
	 * 
	 * Режим текста:
	 *   Кнопка 0: '0' на 2-м и 4-м нажатии, иначе пробел
	 *   Кнопка 1: . , ? ! 1
	 *   Кнопки 2-9: по четыре буквы кириллицы подряд, начиная с 'А'
	 *   (2: АБВГ, 3: ДЕЖЗ, ..., 9: ЬЭЮЯ), на 5-м нажатии - цифра кнопки
	 *   
	 *   Буква заглавная, если включён upperCase или autoCapitalize,
	 *   иначе - строчная.
	 * 
	 * @param key номер кнопки (0-9)
	 * @return строка с одним символом
	 */
	private String charForKey(int key) {
		boolean isUpper = (upperCase || autoCapitalize);
        char ch = ' ';

		if (inputMode == 1) {
			// Digit mode ignores keyPressCount.
			ch = (char) ('0' + key);
		} else {
			switch (key) {
			case 0:
				// Key 0 alternates: presses 1, 3 and 5 give a space, and presses 2 and 4 give '0'.
				switch (keyPressCount) {
				case 2:
				case 4:
					ch = '0';
					break;
				default:
					ch = ' ';
				}
				break;

			case 1:
				switch (keyPressCount) {
				case 1:
					ch = '.';
					break;
				case 2:
					ch = ',';
					break;
				case 3:
					ch = '?';
					break;
				case 4:
					ch = '!';
					break;
				case 5:
					ch = '1';
					break;
				}
				break;

			default:
				if (keyPressCount == 5) {
					ch = (char) ('0' + key);
				} else {
					// Keys 2-9 give four letters each from consecutive code points. Key 2, press 1
					// gives 1031 + 8 + 1 = 1040, 'А'; key 9, press 4 gives 1031 + 36 + 4 = 1071,
					// 'Я'. Adding 32 gives the lowercase letter.
					ch = (char) (1031 + (key << 2) + keyPressCount
							+ (isUpper ? 0 : 32));
				}
				break;
			}
		}

        return String.valueOf(ch);
    }

	/**
	 * Перемещает курсор в тексте и обновляет визуальное положение.
	 * Учитывает скролл: если курсор выходит за видимую область,
	 * вид скроллится чтобы показать курсор.
	 * 
	 * При перемещении:
	 * 1. Сдвигает cursorPos и ограничивает его границами текста
	 * 2. Вычисляет новое экранное положение cursorX
	 * 3. Если курсор выходит за правую границу, текст сдвигается влево
	 * 4. Если курсор выходит за левую границу, текст сдвигается вправо (с запасом 15 пикселей)
	 * 5. Мигание курсора приостанавливается
	 * 
	 * @param x смещение курсора (-1 влево, +1 вправо, 0 без перемещения)
	 */
    private void moveCursor(int x) {
		cursorVisible = true;
		blinkPaused = true;
		lastCursorMove = System.currentTimeMillis();

        // cursorPos is clamped to 0..text length, so a move past either end leaves it at that end.
        cursorPos += x;
        if (cursorPos < 0) cursorPos = 0;
        else if (cursorPos > text.length()) cursorPos = text.length();

		// Вычисляем экранное положение курсора
		cursorX = scrollX + font.stringWidth(text.substring(0, cursorPos));

        // Moving right, or staying in place (x = 0), keeps the cursor inside the right margin at x
        // + width - 4. Example: x 0, width 100, scrollX 2 and text before the cursor 110 px wide
        // give cursorX 112, d 16, scrollX -14 and cursorX 96.
        int d = 0;
		// Проверяем, нуждается ли скролл в корректировке
		if (x >= 0) {
			// Движемся вправо - проверяем правую границу видимой области
			if (cursorX > this.x + width - 2 - 2) {
				d = cursorX - this.x - width + 2 + 2;
				scrollX -= d;
			}
		} else {
			// Движемся влево - проверяем левую границу видимой области
			int limit = this.x + 2;
			if (cursorX < limit) {
				d = cursorX - limit;
                // Moving left past the margin scrolls 15 extra pixels so more text shows, but only
                // if that keeps the start of the text at or left of the margin. Example: margin 2,
                // scrollX -30 and cursorX -5 give d -7, then -22, so scrollX becomes -8 and
                // cursorX 17.
                if (scrollX - d + 15 <= limit) {
					d -= 15;
				}
				scrollX -= d;
			}
		}
		// The cursor shifts by the same amount as the text, so it stays on the same character.
		cursorX -= d;
    }
}
