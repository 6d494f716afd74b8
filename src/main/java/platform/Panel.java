package platform;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Экран из элементов, уложенных сверху вниз.
 * 
 * Один элемент в фокусе и подсвечен; вверх/вниз переводят фокус и прокручивают вид.
 * Клавиши идут сначала элементу в фокусе, затем навигации, затем самому экрану.
 */
public class Panel implements Screen {

	/** Отступ элементов от края экрана и друг от друга */
	private static final int MARGIN = 2;
	/** Цвет фона */
	private static final int BACKGROUND = 0x00ffffff;
	/** Цвет подсветки элемента в фокусе */
	private static final int HIGHLIGHT = 0x00ffe9b0;

	/** Шрифт элементов */
	public BitmapFont font;
	/** Верх видимой области и её высота в координатах содержимого */
	public int viewTop, viewHeight;
	/** Элементы в порядке сверху вниз */
	public Vector widgets;
	/** Элемент в фокусе (null - нет) */
	public Widget focused;

	/** Холст, на котором показывается панель */
	protected MainCanvas canvas;

	/**
	 * Конструктор панели.
	 * 
	 * @param canvas холст, на котором показывается панель
	 */
	public Panel(MainCanvas canvas) {
		this.canvas = canvas;
		widgets = new Vector();
	}

	/**
	 * Убирает все элементы и фокус.
	 */
	public final void clear() {
		widgets.removeAllElements();
		focused = null;
		viewTop = 0;
	}

	/**
	 * Добавляет элемент под последним.
	 * 
	 * @param widget    элемент
	 * @param focusable может ли элемент получить фокус
	 */
	public final void add(Widget widget, boolean focusable) {
		widget.focusable = focusable;
		widgets.addElement(widget);
	}

	/**
	 * Укладывает элементы сверху вниз и ставит фокус на первый фокусируемый.
	 */
	public final void layout() {
		int width = canvas.getWidth();
		int top = MARGIN;
		Widget widget;

		viewHeight = canvas.getHeight();

		for (int i = 0; i < widgets.size(); ++i) {
			widget = (Widget) widgets.elementAt(i);

			if (widget.fullWidth) {
				widget.x = MARGIN;
				widget.width = width - (MARGIN << 1);
			} else {
				widget.x = (width - widget.width) >> 1;
			}

			widget.layout();
			widget.y = top;
			top += widget.height + MARGIN;

			if ((focused == null) && widget.focusable) {
				focused = widget;
			}
		}
	}

	/**
	 * Обрабатывает клавиши: элемент в фокусе, затем навигация вверх/вниз.
	 * Наследник дополняет обработку клавишами своего экрана.
	 * 
	 * @param keys битовая маска нажатых клавиш
	 * @return true, если клавиши приняты
	 */
	protected boolean handleKeys(int keys) {
		if ((focused != null) && focused.handleKeys(keys)) {
			return true;
		}
		if ((keys & MainCanvas.KEY_DOWN) != 0) {
			return move(1);
		}
		if ((keys & MainCanvas.KEY_UP) != 0) {
			return move(-1);
		}
		return false;
	}

	/**
	 * Сдвиг вниз (1) или вверх (-1). Элемент в фокусе выше видимой области
	 * сначала прокручивается по строке до конца, затем фокус переходит
	 * к следующему фокусируемому элементу.
	 */
	private boolean move(int direction) {
		int index = widgets.indexOf(focused);

		if (index >= 0) {
			if ((direction > 0) && (bottom(index) > viewTop + viewHeight)) {
				viewTop = Math.min(viewTop + font.height, bottom(index) - viewHeight);
				return true;
			}
			if ((direction < 0) && (top(index) < viewTop)) {
				viewTop = Math.max(viewTop - font.height, top(index));
				return true;
			}
		}

		for (index += direction; (index >= 0) && (index < widgets.size()); index += direction) {
			if (at(index).focusable) {
				focused = at(index);

				// Показываем элемент вместе с подписями вокруг него, верх важнее
				if (bottom(index) > viewTop + viewHeight) {
					viewTop = bottom(index) - viewHeight;
				}
				if (top(index) < viewTop) {
					viewTop = top(index);
				}
				return true;
			}
		}
		return false;
	}

	/** Верх элемента вместе с нефокусируемыми элементами над ним */
	private int top(int index) {
		while ((index > 0) && !at(index - 1).focusable) {
			--index;
		}
		return at(index).y - MARGIN;
	}

	/** Низ элемента вместе с нефокусируемыми элементами под ним */
	private int bottom(int index) {
		while ((index < widgets.size() - 1) && !at(index + 1).focusable) {
			++index;
		}
		return at(index).y + at(index).height + MARGIN;
	}

	private Widget at(int index) {
		return (Widget) widgets.elementAt(index);
	}

	/**
	 * В данной реализации пустой.
	 */
	public void onShow() {
	}

	/**
	 * В данной реализации пустой.
	 */
	public void onHide() {
	}

	/**
	 * Отрисовывает фон, подсветку элемента в фокусе и видимые элементы.
	 * 
	 * @param g объект графики для отрисовки
	 */
	public void paint(Graphics g) {
		Widget widget;

		g.setColor(BACKGROUND);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.translate(0, -viewTop);

		if (focused != null) {
			g.setColor(HIGHLIGHT);
			g.fillRect(focused.x - 1, focused.y - 1, focused.width + 2, focused.height + 2);
		}

		for (int i = 0; i < widgets.size(); ++i) {
			widget = at(i);
			if ((widget.y < viewTop + viewHeight) && (widget.y + widget.height > viewTop)) {
				widget.paint(g);
			}
		}

		g.translate(0, viewTop);
	}

	/**
	 * Передаёт нажатые клавиши и обновляет состояние элементов.
	 */
	public void tick() {
		int keys = canvas.getKeyStates();

		if (keys != 0) {
			handleKeys(keys);
		}

		for (int i = 0; i < widgets.size(); ++i) {
			at(i).update();
		}
	}
}
