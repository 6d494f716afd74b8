package platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Полноэкранный холст приложения.
 * 
 * Поток холста около 20 раз в секунду вызывает tick() текущего экрана
 * и перерисовывает его. Нажатые клавиши копятся битами до вызова getKeyStates().
 */
public final class MainCanvas extends Canvas implements Runnable {

	/** Бит клавиши вверх */
	public static final int KEY_UP = 0x1;
	/** Бит клавиши вниз */
	public static final int KEY_DOWN = 0x2;
	/** Бит клавиши выбора (центральная кнопка джойстика) */
	public static final int KEY_FIRE = 0x4;
	/** Бит левой софт-клавиши */
	public static final int KEY_SOFT_LEFT = 0x10;
	/** Бит клавиши влево */
	public static final int KEY_LEFT = 0x40;
	/** Бит клавиши вправо */
	public static final int KEY_RIGHT = 0x80;
	/** Бит правой софт-клавиши */
	public static final int KEY_SOFT_RIGHT = 0x100;

	/** Пауза между шагами цикла, мс */
	private static final int TICK_DELAY = 50;

	/** Текущий экран; при его замене холст вызывает onHide() и onShow() */
	public Screen screen;

	/** Биты клавиш, нажатых после последнего вызова getKeyStates() */
	private int keyStates;

	/**
	 * Конструктор холста. Включает полноэкранный режим.
	 */
	public MainCanvas() {
		setFullScreenMode(true);
	}

	/**
	 * Запускает поток цикла холста.
	 */
	public final void start() {
		new Thread(this).start();
	}

	/**
	 * Цикл холста: замечает смену экрана, вызывает tick() и перерисовывает.
	 */
	public final void run() {
		Screen shown = null;
		Screen current;

		while (true) {
			current = screen;

			synchronized (current) {
				if (current != shown) {
					if (shown != null) {
						shown.onHide();
					}
					current.onShow();
					shown = current;
				}
				current.tick();
			}

			// Перерисовка вне блокировки: paint() сам блокирует экран
			repaint();
			serviceRepaints();

			try {
				Thread.sleep(TICK_DELAY);
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * Возвращает биты клавиш, нажатых после прошлого вызова, и сбрасывает их.
	 * 
	 * @return битовая маска нажатых клавиш
	 */
	public final synchronized int getKeyStates() {
		int keys = keyStates;

		keyStates = 0;
		return keys;
	}

	/**
	 * Переводит код клавиши в бит и запоминает его.
	 * Цифры проверяются раньше игровых действий: на многих телефонах
	 * кнопка 2 означает и "вверх".
	 */
	protected final void keyPressed(int keyCode) {
		int bit = 0;

		if ((keyCode >= KEY_NUM0) && (keyCode <= KEY_NUM9)) {
			bit = 0x400 << (keyCode - KEY_NUM0);
		} else if (keyCode == KEY_POUND) {
			bit = 0x200;
		} else if (keyCode == -6) {
			bit = KEY_SOFT_LEFT;
		} else if (keyCode == -7) {
			bit = KEY_SOFT_RIGHT;
		} else if (keyCode == -8) {
			bit = 0x8; // Клавиша "стереть"
		} else {
			switch (getGameAction(keyCode)) {
			case UP:
				bit = KEY_UP;
				break;
			case DOWN:
				bit = KEY_DOWN;
				break;
			case LEFT:
				bit = KEY_LEFT;
				break;
			case RIGHT:
				bit = KEY_RIGHT;
				break;
			case FIRE:
				bit = KEY_FIRE;
				break;
			}
		}

		synchronized (this) {
			keyStates |= bit;
		}
	}

	/**
	 * Отрисовывает текущий экран.
	 * 
	 * @param g объект графики для отрисовки
	 */
	protected final void paint(Graphics g) {
		Screen current = screen;

		synchronized (current) {
			current.paint(g);
		}
	}
}
