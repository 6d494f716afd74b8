package platform;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Изображение, разрезанное на columns x rows одинаковых кадров.
 */
public final class Sprite {

	/** Изображение с кадрами */
	public Image image;
	/** Размеры одного кадра */
	public int frameWidth, frameHeight;
	/** Число столбцов и строк кадров */
	public int columns, rows;

	/**
	 * Конструктор спрайта.
	 * 
	 * @param image   изображение с кадрами
	 * @param columns число столбцов кадров
	 * @param rows    число строк кадров
	 */
	public Sprite(Image image, int columns, int rows) {
		this.image = image;
		this.columns = columns;
		this.rows = rows;
		frameWidth = image.getWidth() / columns;
		frameHeight = image.getHeight() / rows;
	}

	/**
	 * Рисует кадр (column, row) левым верхним углом в точке (x, y).
	 */
	public final void drawFrame(Graphics g, int column, int row, int x, int y) {
		g.drawRegion(image, column * frameWidth, row * frameHeight, frameWidth, frameHeight,
				0, x, y, Graphics.TOP | Graphics.LEFT); // 0 - без преобразования
	}
}
