package box;

import javax.microedition.lcdui.Graphics;

import platform.Panel;
import platform.Sprite;
import platform.Widget;

/**
 * Элемент для отображения покадровой анимации спрайта.
 * Кадр определяется двумя индексами: frameIndex и frameTick.
 * Скорость воспроизведения управляется счётчиком тиков.
 */
public final class FrameAnimation extends Widget {

    /** Флаг, запущена ли анимация */
    public boolean running;

    /** Спрайт с кадрами анимации */
    public Sprite frames;
    /** Первый индекс текущего кадра */
    public int frameIndex;
    /** Второй индекс текущего кадра */
    public int frameTick;

    /** внутренний счётчик ticks */
    private int tickCounter;

	/**
	 * Конструктор анимационного элемента.
	 * Устанавливает ширину по ширине кадра спрайта.
	 * 
	 * @param display  контейнер, которому принадлежит элемент
	 * @param frames   спрайт с кадрами
	 * @param index    начальный первый индекс кадра
	 * @param tick     начальный второй индекс кадра
	 */
	public FrameAnimation(Panel display, Sprite frames, int index,
            int tick) {
		super(display);

		this.frames = frames;
		frameIndex = index;
		frameTick = tick;

		width = frames.frameWidth;
	}

	/**
	 * Подготавливает компонент к работе: высота равна высоте кадра.
	 */
    public final void layout() {
		height = frames.frameHeight;
	}

	/**
	 * Отрисовывает текущий кадр анимации в позиции элемента.
	 * 
	 * @param g объект графики для отрисовки
	 */
    public final void paint(Graphics g) {
        frames.drawFrame(g, frameIndex, frameTick, this.x, y);
	}

	/**
	 * Обновляет состояние анимации (вызывается каждый тик).
	 * 
	 * Если анимация не запущена, возвращает false.
	 * 
	 * Если запущена, каждые 10 тиков:
	 *    - Увеличивает frameTick
	 *    - Если frameTick достиг frames.rows, сбрасывает его и увеличивает frameIndex
	 *    - Если frameIndex достиг frames.columns, сбрасывает его
	 * 
	 * @return true если кадр сменился и требуется перерисовка
	 */
    public final boolean update() {
		if (running) {
			tickCounter = (tickCounter + 1) % 10;

			if (tickCounter == 0) {
        			this.frameTick++;

                    if (this.frameTick >= frames.rows) {
					this.frameTick = 0;

                        this.frameIndex++;
                        if (this.frameIndex >= frames.columns) {
						this.frameIndex = 0;
					}
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * Анимационные элементы не обрабатывают нажатия клавиш.
	 * Метод всегда возвращает false.
	 */
    public final boolean handleKeys(int keys) {
		return false;
	}
}
