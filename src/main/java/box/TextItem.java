package box;

import javax.microedition.lcdui.Graphics;

import platform.Panel;
import platform.Widget;

/**
 * Статическая текстовая метка в одну строку.
 */
public class TextItem extends Widget {

    /** Текст для отображения на экране */
    public String text;

	/**
	 * Конструктор текстовой метки.
	 * 
	 * @param display контейнер, которому принадлежит элемент
	 * @param text    отображаемый текст
	 */
	public TextItem(Panel display, String text) {
		super(display);

		fullWidth = true;
		this.text = text;
	}

	/**
	 * Подготавливает компонент к работе: высота равна высоте строки шрифта.
	 * Ширина (width) не меняется в зависимости от длины текста.
	 */
    public void layout() {
		// Height follows the font only. The width is not derived from the text, and paint() sets
		// no clip for long text.
		height = font.height;
	}

	/**
	 * Отрисовывает текст растровым шрифтом.
	 * 
	 * @param g объект графики для отрисовки
	 */
    public void paint(Graphics g) {
		font.drawString(g, this.x, y, text);
	}

	/**
	 * TextItem не имеет внутренне изменяющегося состояния,
	 * поэтому метод всегда возвращает false (нет необходимости перерисовывать).
	 */
    public boolean update() {
		return false;
	}

	/**
	 * Статические текстовые метки не обрабатывают нажатия клавиш.
	 * Метод всегда возвращает false.
	 */
    public final boolean handleKeys(int keys) {
		// handleKeys() is final, so subclasses such as IconTextItem cannot take key input either.
		return false;
	}
}
