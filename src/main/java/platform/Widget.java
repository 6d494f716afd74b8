package platform;

import javax.microedition.lcdui.Graphics;

/**
 * Элемент экрана Panel.
 * Панель задаёт x (и ширину для fullWidth), затем вызывает layout(), затем задаёт y.
 */
public abstract class Widget {

	/** Положение и размеры элемента в координатах содержимого панели */
	public int x, y, width, height;
	/** Флаг растягивания элемента на всю ширину панели */
	public boolean fullWidth;
	/** Флаг элемента, который может получить фокус */
	public boolean focusable;
	/** Шрифт, взятый у панели */
	public BitmapFont font;
	/** Панель, которой принадлежит элемент */
	public Panel container;

	/**
	 * Конструктор элемента.
	 * 
	 * @param display панель, которой принадлежит элемент
	 */
	public Widget(Panel display) {
		container = display;
		font = display.font;
	}

	/**
	 * @return true, если элемент в фокусе своей панели
	 */
	public final boolean isFocused() {
		return container.focused == this;
	}

	/** Рассчитывает высоту и внутренние размеры элемента */
	public abstract void layout();

	/** Отрисовывает элемент */
	public abstract void paint(Graphics g);

	/** Шаг состояния элемента; true, если нужна перерисовка */
	public abstract boolean update();

	/** Обрабатывает клавиши; true, если элемент их принял */
	public abstract boolean handleKeys(int keys);
}
