package box;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import platform.MainCanvas;
import platform.Screen;

/**
 * Keeps the splash on screen for at least a set time. startTimer() starts the clock, and finish()
 * blocks the loading thread until it runs out.
 */
final class SplashScreen implements Screen {

    private MainCanvas canvas;
    /** Флаг истечения минимального времени показа */
    private boolean ready;
    /** Флаг завершения показа сплэш-скрина */
    private boolean finished;
    /** Изображение сплэш-скрина (загружается из ресурсов) */
    public Image image;

    public SplashScreen(MainCanvas canvas) {
        this.canvas = canvas;
    }

	/**
	 * Запускает таймер, который через delay мс отмечает истечение времени показа
	 * и затем ждёт вызова finish().
	 */
    public final void startTimer(int delay) {
        TimerTask task;
        Timer timer;

        ready = false;
        finished = false;

        // The timer thread marks the time as elapsed, then waits until finish() has been called
        // before its task ends.
        task = new TimerTask() {
            public final void run() {
                ready = true;

                while (!finished)
                    Thread.yield();
            }
        };

        // Each call creates a new Timer. Calling startTimer() again resets both flags, so finish()
        // then waits for the new delay.
        timer = new Timer();
        timer.schedule(task, delay);
    }

	/**
	 * Ждёт истечения времени показа, заданного в startTimer(),
	 * после чего устанавливает флаг завершения.
	 */
    public final void finish() {
        // Returns at once if the delay already passed while loading ran.
        while (!ready) {
            Thread.yield();
        }

        finished = true;
    }

	/**
	 * В данной реализации пустой.
	 */
    public final void onShow() {
    }

	/**
	 * Метод отрисовки сплэш-скрина на экране.
	 * Отрисовывает изображение в центре экрана устройства.
	 * 
	 * @param g объект графики для отрисовки
	 */
    public final void paint(Graphics g) {
        g.setColor(0x00000000); // Чёрный цвет фона
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        g.drawImage(image, canvas.getWidth() >> 1, canvas.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * В данной реализации пустой.
	 */
    public final void onHide() {
	}

	/**
	 * В данной реализации пустой.
	 */
    public final void tick() {
	}
}
