package box;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import platform.Panel;
import platform.Sprite;

/**
 * Текстовый элемент с иконкой и прокруткой длинного текста.
 * Наследует от TextItem, добавляя отображение кадра спрайта-иконки
 * и эффект бегущей строки для длинных текстов.
 */
public final class IconTextItem extends TextItem {

    /** Статический список, общий для всех элементов */
    public static Vector sharedItems;

    /** Спрайт иконки, отображаемой слева от текста */
    public Sprite icon;
    /** Первый индекс кадра иконки в спрайте */
    public int iconX;
    /** Второй индекс кадра иконки в спрайте */
    public int iconY;

	/** Текущая фаза анимации бегущей строки: 0=пауза перед, 1=прокрутка, 2=пауза после */
    private byte phase;
	/** Счётчик кадров для паузы */
    private byte pauseTicks;
	/** Счётчик кадров для прокрутки */
    private byte stepTicks;
	/** Текущее смещение текста при прокрутке (в пикселях) */
    private int scrollOffset;
	/** Ширина текста, выходящего за видимую область (нужно прокручивать) */
    private int overflowWidth;
	/** Флаг, нужна ли анимация прокрутки (текст слишком длинный) */
    private boolean scrolls;
	/** Вертикальное смещение текста */
    private int textOffsetY;
	/** Горизонтальное смещение текста (после иконки) */
    private int textOffsetX;
    /** Вертикальное смещение иконки */
    private int iconOffsetY;

    /** Индекс, изначально -1 */
    public byte lastIndex;
    /** Индекс, изначально -1 */
    public byte currentIndex;

	/**
	 * Конструктор элемента с иконкой и текстом.
	 * 
	 * @param display  контейнер, которому принадлежит элемент
	 * @param text     отображаемый текст
	 * @param icon     спрайт иконки для отображения слева от текста
	 * @param iconX    первый индекс кадра иконки
	 * @param iconY    второй индекс кадра иконки
	 */
	public IconTextItem(Panel display, String text, Sprite icon, int iconX, int iconY) {
		super(display, text);

		this.icon = icon;
		this.iconX = iconX;
		this.iconY = iconY;

		phase = pauseTicks = stepTicks = 0;
        currentIndex = lastIndex = -1;
	}

	/**
	 * Подготавливает компонент к работе: рассчитывает высоту и параметры прокрутки.
	 * - Высота равна большей из высот текста и иконки
	 * - Вычисляет, превышает ли текст видимую область и нужна ли прокрутка
	 * - Рассчитывает смещение иконки и текста для выравнивания
	 */
    public final void layout() {
		// Overflow is the text width minus the room left after the icon and its 4-pixel gap. Text
		// 120, width 100 and icon 16 give 120 - 100 + 16 + 4 = 40 pixels to scroll. Zero or less
		// means the text fits.
		height = Math.max(font.height, icon.frameHeight);
		overflowWidth = font.stringWidth(text) - width + icon.frameWidth + 4;
		scrolls = (overflowWidth > 0);

		// Icon and text are centred vertically in the taller of the two, and the text gets two
		// pixels less. Height 16 and font 12 give a text offset of 1.
		iconOffsetY = (height - icon.frameHeight) >> 1;
		textOffsetY = ((height - font.height - 2) >> 1);
		textOffsetX = icon.frameWidth + 4;
	}

	/**
	 * Отрисовывает иконку и текст с поддержкой прокрутки.
	 * Если текст слишком длинный:
	 * 1. Устанавливает clipping на область текста (с учётом иконки)
	 * 2. Сдвигает отображение текста на scrollOffset пикселей
	 * 3. Восстанавливает clipping после отрисовки
	 * 
	 * Если текст помещается, отрисовывает его нормально.
	 * 
	 * @param g объект графики для отрисовки
	 */
    public final void paint(Graphics g) {
		// Отрисовка иконки
		icon.drawFrame(g, iconX, iconY, this.x, y + iconOffsetY);
		// Расчёт позиции текста с учётом иконки и вертикального выравнивания
		int textX = this.x + textOffsetX;
		int textY = y + textOffsetY;

		if (scrolls) {
			// Текст слишком длинный, используем прокрутку
			int drawClipX, drawClipY, drawClipWidth, drawClipHeight;

			// The current clip is saved so it can be restored after the narrowed text clip.
			// Otherwise later drawing would stay confined to this text area.
			drawClipX = g.getClipX();
			drawClipY = g.getClipY();
			drawClipWidth = g.getClipWidth();
			drawClipHeight = g.getClipHeight();

			// Ограничиваем отрисовку областью текста, затем сдвигаем
			g.setClip(textX, textY, width - textOffsetX, font.height);
			font.drawString(g, textX - scrollOffset, textY, text);
			// Восстанавливаем clipping
			g.setClip(drawClipX, drawClipY, drawClipWidth, drawClipHeight);
		} else {
			font.drawString(g, textX, textY, text);
        }
    }

	/**
	 * Обновляет анимацию бегущей строки (с 3-фазной логикой).
	 * Последовательность фаз:
	 * 
	 * Фаза 0 (пауза перед): Ждёт 16 кадров перед началом прокрутки
	 *   - pauseTicks увеличивается
	 *   - При достижении 16 переходит в фазу 1
	 * 
	 * Фаза 1 (прокрутка): Смещает текст каждые 2 кадра
	 *   - stepTicks увеличивается
	 *   - При достижении 2 шага scrollOffset увеличивается на 1
	 *   - При scrollOffset >= (overflowWidth + 4) переходит в фазу 2
	 * 
	 * Фаза 2 (пауза после): Ждёт 16 кадров перед сбросом
	 *   - pauseTicks уменьшается
	 *   - При достижении 0 сбрасывает всё и переходит в фазу 0
	 * 
	 * Если текст помещается, анимации нет; без фокуса анимация сбрасывается.
	 * 
	 * @return true если требуется перерисовка
	 */
    public final boolean update() {
		if (scrolls) {
			if (isFocused()) {
				switch (phase) {
				case 0:
					pauseTicks++;
					// Phase 0 asks for a repaint on each of its 16 ticks. pauseTicks is left at 16
					// and phase 2 counts it back down, so both pauses last 16 ticks.
					if (pauseTicks == 16) phase = 1;
					return true;

				case 1:
					stepTicks++;
					if (stepTicks == 2) {
						// The text moves one pixel every second tick. The offset stops at
						// overflowWidth + 4, so the end of the text comes to rest 4 pixels inside
						// the right edge. With overflow 40 that is 44 pixels over 88 ticks.
						scrollOffset++;

						int limit = overflowWidth + 4;
						if (scrollOffset >= limit) {
							scrollOffset = limit;
							phase = 2;
						}

						stepTicks = 0;
						return true;
					}
					// Odd ticks of phase 1 change nothing and need no repaint.
					break;

				case 2:
					pauseTicks--;
					if (pauseTicks == 0) {
						phase = 0;
						scrollOffset = 0;
						return true;
					}
					break;
				}
			} else {
				// Losing focus rewinds the marquee, so the next focus starts from the beginning
				// with a fresh pause. No repaint is requested for this reset.
				phase = stepTicks = pauseTicks = 0;
				scrollOffset = 0;
			}
		}

		return false;
	}
}
