package platform;

import javax.microedition.lcdui.Graphics;

/**
 * Экран, который показывает холст MainCanvas.
 */
public interface Screen {

	/** Вызывается, когда холст начинает показывать экран */
	void onShow();

	/** Вызывается, когда холст перестаёт показывать экран */
	void onHide();

	/**
	 * Отрисовывает экран.
	 * 
	 * @param g объект графики для отрисовки
	 */
	void paint(Graphics g);

	/** Один шаг цикла холста (около 20 раз в секунду) */
	void tick();
}
