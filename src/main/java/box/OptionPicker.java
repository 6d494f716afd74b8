package box;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import platform.MainCanvas;
import platform.Panel;
import platform.Sprite;
import platform.Widget;

/**
 * Элемент выбора из списка вариантов с помощью стрелок влево/вправо.
 */
public final class OptionPicker extends Widget {

    /** Вектор строк с доступными вариантами выбора */
    public Vector options;
    /** Спрайт стрелок влево и вправо */
    public Sprite arrow;
    /** Индекс текущего выбранного варианта */
    public int selectedIndex;

	/** Горизонтальное смещение внутренней рамки от краев */
    private int inset;
	/** Вертикальное смещение стрелок внутри компонента */
    private int verticalOffset;
	/** Флаг изменения выборки (для определения необходимости перерисовки) */
	private boolean changed;

	/**
	 * Конструктор элемента выбора.
	 * 
	 * @param display  контейнер, которому принадлежит элемент
	 * @param options  вектор строк с вариантами выбора
	 * @param arrow    спрайт со стрелками (кадры 0,0 и 0,1)
	 */
	public OptionPicker(Panel display, Vector options,
            Sprite arrow) {
		super(display);

		fullWidth = true;

		this.options = options;
		this.arrow = arrow;
	}

	/**
	 * Подготавливает компонент к работе: высота равна высоте строки шрифта,
	 * рассчитываются отступ рамки и вертикальное смещение стрелок.
	 */
    public final void layout() {
        this.height = font.height;
		// The frame sits between the arrows with a 2-pixel gap on each side, so its width is the
		// widget width minus both insets.
		inset = arrow.frameWidth + 2;
		verticalOffset = (height - arrow.frameHeight) >> 1;
	}

	/**
	 * Отрисовывает элемент со стрелками и выбранным вариантом.
	 * Процесс отрисовки:
	 * 1. Левая стрелка (кадр 0,0) у левого края
	 * 2. Рамка между стрелками
	 * 3. Правая стрелка (кадр 0,1) у правого края
	 * 4. Текст выбранного варианта с центрированием по горизонтали
	 * 
	 * @param g объект графики для отрисовки
	 */
    public final void paint(Graphics g) {
		// Frame (0,0) is the left arrow and frame (0,1) the right one. Both are centred
		// vertically.
		arrow.drawFrame(g, 0, 0, this.x, y + verticalOffset);
		g.setColor(0x00925900);
		g.drawRect(this.x + inset, y, width - (inset << 1) - 1, height - 1);
		arrow.drawFrame(g, 0, 1, (this.x + width) - arrow.frameWidth,
				y + verticalOffset);

        // selectedIndex must point to an existing option; an empty vector makes this lookup throw.
        // The text is centred on the whole width, not on the frame.
        String currentOption = (String) options.elementAt(selectedIndex);
        int currentOptionLength = font.stringWidth(currentOption);
		font.drawString(g, this.x + ((width - currentOptionLength) >> 1),
                y, currentOption);
	}

	/**
	 * Обработчик нажатий клавиш влево/вправо для перемещения между вариантами.
	 * 
	 * Левая клавиша (KEY_LEFT): уменьшить selectedIndex
	 * Правая клавиша (KEY_RIGHT): увеличить selectedIndex
	 * 
	 * При достижении границ, происходит циклическая навигация:
	 * - С индекса 0 → последний вариант
	 * - С последнего → 0
	 * 
	 * @param keys битовая маска нажатых клавиш
	 * @return true если клавиша была обработана
	 */
    public final boolean handleKeys(int keys) {
		// Left is checked first, so a mask holding both arrows moves left only. Both directions
		// wrap around: with three options, left from 0 gives 2 and right from 2 gives 0.
		if ((keys & MainCanvas.KEY_LEFT) != 0) {
		    --selectedIndex;
		    if (selectedIndex < 0) {
				selectedIndex = options.size() - 1;
			}

            // The flag makes the next update() report exactly one repaint.
            changed = true;
			return true;
		} else if ((keys & MainCanvas.KEY_RIGHT) != 0) {
		    ++selectedIndex;
		    if (selectedIndex > options.size() - 1) {
				selectedIndex = 0;
			}

            changed = true;
            return true;
		}

		return false;
	}

	/**
	 * Обновляет состояние компонента.
	 * Возвращает true (требуется перерисовка) если selectedIndex был изменён,
	 * после чего флаг changed сбрасывается.
	 * 
	 * @return true если требуется перерисовка, false если состояние не изменилось
	 */
    public final boolean update() {
		if (changed) {
			changed = false;
            return true;
		}

		return false;
	}
}
