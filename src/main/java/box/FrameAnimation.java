package box;

import javax.microedition.lcdui.Graphics;

import platform.Panel;
import platform.Sprite;
import platform.Widget;

/**
 * Элемент для отображения покадровой анимации спрайта.
 * Кадр определяется столбцом frameColumn и строкой frameRow спрайта.
 * Скорость воспроизведения управляется счётчиком тиков.
 */
public final class FrameAnimation extends Widget {

    /** Флаг, запущена ли анимация */
    public boolean running;

    /** Спрайт с кадрами анимации */
    public Sprite frames;
    /** Столбец текущего кадра в спрайте */
    public int frameColumn;
    /** Строка текущего кадра в спрайте */
    public int frameRow;

    /** внутренний счётчик ticks */
    private int tickCounter;

	/**
	 * Конструктор анимационного элемента.
	 * Устанавливает ширину по ширине кадра спрайта.
	 * 
	 * @param display  контейнер, которому принадлежит элемент
	 * @param frames   спрайт с кадрами
	 * @param column   начальный столбец кадра
	 * @param row      начальная строка кадра
	 */
	public FrameAnimation(Panel display, Sprite frames, int column,
            int row) {
		super(display);

		this.frames = frames;
		frameColumn = column;
		frameRow = row;

		// Width is fixed here from the frame size. Height stays unset until layout() runs.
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
        frames.drawFrame(g, frameColumn, frameRow, this.x, y);
	}

	/**
	 * Обновляет состояние анимации (вызывается каждый тик).
	 * 
	 * Если анимация не запущена, возвращает false.
	 * 
	 * Если запущена, каждые 10 тиков:
	 *    - Увеличивает frameRow
	 *    - Если frameRow достиг frames.rows, сбрасывает его и увеличивает frameColumn
	 *    - Если frameColumn достиг frames.columns, сбрасывает его
	 * 
	 * @return true если кадр сменился и требуется перерисовка
	 */
    public final boolean update() {
		if (running) {
			// The counter runs 0..9, so the frame advances on every tenth tick while running.
			// Ticks 1-9 return false and tick 10 returns true.
			tickCounter = (tickCounter + 1) % 10;

			if (tickCounter == 0) {
        			this.frameRow++;

                    // Rows are stepped first. The column advances only after the last row, and
                    // after the last column playback wraps back to frame (0, 0).
                    if (this.frameRow >= frames.rows) {
					this.frameRow = 0;

                        this.frameColumn++;
                        if (this.frameColumn >= frames.columns) {
						this.frameColumn = 0;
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
