package box;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import platform.Panel;
import platform.Widget;

/**
 * Компонент прокручиваемого изображения, повторяющегося по горизонтали.
 * Используется для создания эффекта бесконечной прокрутки,
 * где изображение непрерывно сдвигается и появляется снова слева.
 */
public final class ScrollingBanner extends Widget {

    /** Изображение, которое будет прокручиваться */
    public Image image;
    /** Текущее смещение изображения по оси X (в пикселях) */
    public int scrollOffset;
    /** Скорость прокрутки изображения (пикселей на кадр) */
    public int scrollSpeed;
    /** Цвет рамки элемента (0xRRGGBB) или отрицательное значение для отключения рамки */
    public int borderColor;

    /** Флаг состояния прокрутки (true = прокрутка активна, false = статична) */
    public boolean scrolling;

	/**
	 * Конструктор прокручиваемого баннера.
	 * 
	 * @param display       контейнер, которому принадлежит элемент
	 * @param image         изображение для прокрутки
	 * @param borderColor   цвет рамки или отрицательное значение без рамки
	 */
	public ScrollingBanner(Panel display, Image image, int borderColor) {
		super(display);

		this.image = image;
		this.borderColor = borderColor;
	}

	/**
	 * Подготавливает компонент к работе: высота равна высоте изображения + 2 пикселя.
	 */
    public final void layout() {
        // The two extra pixels leave room for the 1-pixel border above and below the image.
        height = image.getHeight() + 2;
	}

	/**
	 * Отрисовывает две копии изображения для создания бесконечной прокрутки.
	 * - Первая копия рисуется в позиции scrollOffset
	 * - Вторая копия рисуется левее на ширину элемента, если первая выходит за правую границу
	 * - Когда scrollOffset больше ширины элемента, сбрасывает его на 0
	 * 
	 * @param g объект графики для отрисовки
	 */
    public final void paint(Graphics g) {
        if (borderColor >= 0) {
            g.setColor(borderColor);
            g.drawRect(this.x, y, width - 1, height - 1);
        }

        int drawClipX, drawClipY, drawClipWidth, drawClipHeight;

        drawClipX = g.getClipX();
        drawClipY = g.getClipY();
        drawClipWidth = g.getClipWidth();
        drawClipHeight = g.getClipHeight();

        // Drawing is clipped inside the border even when no border is drawn. The caller's clip was
        // saved above and is restored at the end.
        g.setClip(this.x + 1, y + 1, width - 2, height - 2);

        g.drawImage(image, this.x + scrollOffset, y + 1, Graphics.TOP | Graphics.LEFT);

        if ((scrollOffset + image.getWidth()) > width) {
            // The second copy sits one widget width to the left and fills the gap the first copy
            // leaves. With width 100, image 120 and offset 30, the copies cover 30..150 and
            // -70..50.
            g.drawImage(image, this.x + scrollOffset - width, y + 1, Graphics.TOP | Graphics.LEFT);
        }

        // The offset wraps here in paint(), after drawing, not in update(). It resets only once it
        // exceeds the width.
        if (scrollOffset > width) {
            scrollOffset = 0;
        }

        g.setClip(drawClipX, drawClipY, drawClipWidth, drawClipHeight);
    }

	/**
	 * Обновляет позицию прокрутки каждый кадр.
	 * Если scrolling == false, позиция не меняется.
	 * Иначе scrollOffset увеличивается на scrollSpeed пикселей за кадр.
	 * 
	 * @return true если требуется перерисовка (scrolling == true)
	 */
    public final boolean update() {
		if (scrolling) {
            // A repaint is requested on every tick while scrolling, even with speed 0. Setting
            // scrolling to false freezes the offset.
            scrollOffset += scrollSpeed;
            return true;
		}

		return false;
	}

	/**
	 * Прокручиваемые баннеры не обрабатывают нажатия клавиш.
	 * Метод всегда возвращает false.
	 */
    public final boolean handleKeys(int keys) {
		return false;
	}
}
