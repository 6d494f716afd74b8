package box;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import platform.MainCanvas;
import platform.Panel;
import platform.Resources;
import platform.Sprite;
import sms.SendListener;
import sms.SendQueue;
import sms.SmsSender;

/**
 * Основной экран SMS Box: меню, списки и тексты SMS, калькулятор, отправка SMS.
 * Содержимое строит showScreen() по номеру экрана.
 */
public final class MainScreen extends Panel implements SendListener {

	/** Номера экранов */
	static final byte MENU = 1, LIST = 2, TEXT = 3, CALCULATOR = 4, SEND = 5;

	/** Кадры иконок: список, текст, калькулятор, отправка, другу, выход */
	private static final int ICON_LIST = 0, ICON_CALCULATOR = 2, ICON_SEND = 3, ICON_FRIEND = 4, ICON_EXIT = 5;

	/** Очередь отправки SMS на всё время работы программы */
	private SendQueue queue;

	/** Иконки пунктов, стрелки выбора, кадры анимации отправки */
	private Sprite icons, arrows, frames;
	/** Изображение бегущего баннера меню */
	private Image banner;

	/** Текущий экран */
	byte screenId;
	/** Открытый список и его таблица */
	String listPath;
	private KeyValueTable table;
	/** Открытый файл текстов и номер страницы */
	private String textPath;
	private int page;
	/** Текст для экрана отправки */
	private String sendText;

	/** Элементы калькулятора: тип, размер, скорость, четыре опции, скидка */
	OptionPicker[] pickers;
	TextInput balance;
	TextItem estimate;

	/** Элементы экрана отправки */
	TextInput number, message;
	FrameAnimation animation;
	TextItem status;

	/**
	 * Конструктор основного экрана: очередь отправки, настройки калькулятора, изображения.
	 * 
	 * @param canvas холст, на котором показывается экран
	 */
	public MainScreen(MainCanvas canvas) {
		super(canvas);

		queue = new SendQueue(this);
		PriceCalculator.loadSettings();

		banner = loadImage("/banner.png");
		icons = new Sprite(loadImage("/icons.png"), 6, 1);
		arrows = new Sprite(loadImage("/arrows.png"), 1, 2);
		frames = new Sprite(loadImage("/anim.png"), 1, 4);
	}

	private static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException ioe) {
			return null;
		}
	}

	private static String text(int index) {
		return SmsBox.instance.getString(index);
	}

	/**
	 * Строит элементы экрана.
	 * 
	 * @param id номер экрана: 1 меню, 2 список, 3 текст, 4 калькулятор, 5 отправка
	 */
	public final void showScreen(byte id) {
		clear();
		screenId = id;

		switch (id) {
		case MENU:
			ScrollingBanner scrollingBanner = new ScrollingBanner(this, banner, 0x00925900);
			scrollingBanner.fullWidth = true;
			scrollingBanner.scrolling = true;
			scrollingBanner.scrollSpeed = 1;
			add(scrollingBanner, false);

			addItem(text(0), ICON_LIST);
			addItem(text(1), ICON_CALCULATOR);
			addItem(text(2), ICON_SEND);
			if (SmsBox.hasFriendSms) {
				addItem(text(3), ICON_FRIEND);
			}
			addItem(text(4), ICON_EXIT);
			break;

		case LIST:
			table = new KeyValueTable(listPath, 9);
			for (int i = 0; i < table.size(); ++i) {
				addItem(table.getName(i), KeyValueTable.fileKind(table.getValue(i)));
			}
			break;

		case TEXT:
			TextData.load(textPath);
			add(new TextItem(this, (page + 1) + " / " + TextData.lineCount()), false);
			add(new WrappedText(this, pageText()), true);
			break;

		case CALCULATOR:
			if (!TextData.loaded) {
				TextData.parseTable(Resources.readText("/data/calc.txt", 1).toString());
			}

			int[] selected = { PriceCalculator.typeIndex, PriceCalculator.sizeIndex, PriceCalculator.speedIndex,
					PriceCalculator.optionOne ? 1 : 0, PriceCalculator.optionTwo ? 1 : 0,
					PriceCalculator.optionThree ? 1 : 0, PriceCalculator.optionFour ? 1 : 0, PriceCalculator.discount };
			pickers = new OptionPicker[selected.length];

			for (int row = 0; row < selected.length; ++row) {
				add(new TextItem(this, TextData.getCell(0, row).trim()), false);
				// Столбцы вариантов: 1 типы, 2 размеры, 3 скорости, 4 выкл/вкл
				pickers[row] = new OptionPicker(this, choices(Math.min(row + 1, 4)), arrows);
				pickers[row].selectedIndex = selected[row];
				add(pickers[row], true);
			}

			add(new TextItem(this, text(10)), false);
			balance = new TextInput(this);
			balance.inputMode = 1;
			balance.maxLength = 6;
			balance.text = String.valueOf(PriceCalculator.balance);
			add(balance, true);

			estimate = new TextItem(this, "");
			add(estimate, false);
			calculate();
			break;

		case SEND:
			add(new TextItem(this, text(5)), false);
			number = new TextInput(this);
			number.inputMode = 1;
			add(number, true);

			add(new TextItem(this, text(6)), false);
			message = new TextInput(this);
			message.text = sendText;
			add(message, true);

			animation = new FrameAnimation(this, frames, 0, 0);
			add(animation, false);
			status = new TextItem(this, "");
			add(status, false);
			break;
		}

		layout();
	}

	private void addItem(String title, int icon) {
		add(new IconTextItem(this, title, icons, icon, 0), true);
	}

	/** Текст текущей страницы без переводов строк между текстами файла */
	private String pageText() {
		return TextData.getLine(page).trim();
	}

	/** Варианты столбца таблицы калькулятора до первой пустой ячейки */
	private static Vector choices(int column) {
		Vector options = new Vector();

		for (int row = 0; (row < TextData.rowCount()) && (TextData.getCell(column, row).length() > 0); ++row) {
			options.addElement(TextData.getCell(column, row));
		}
		return options;
	}

	/** Переносит выбор калькулятора в PriceCalculator и показывает прогноз */
	private void calculate() {
		PriceCalculator.typeIndex = pickers[0].selectedIndex;
		PriceCalculator.sizeIndex = pickers[1].selectedIndex;
		PriceCalculator.speedIndex = pickers[2].selectedIndex;
		PriceCalculator.optionOne = (pickers[3].selectedIndex == 1);
		PriceCalculator.optionTwo = (pickers[4].selectedIndex == 1);
		PriceCalculator.optionThree = (pickers[5].selectedIndex == 1);
		PriceCalculator.optionFour = (pickers[6].selectedIndex == 1);
		PriceCalculator.discount = pickers[7].selectedIndex;
		// Пустой баланс считается нулём
		PriceCalculator.balance = (balance.text.length() == 0) ? 0 : Integer.parseInt(balance.text);

		PriceCalculator.recalculate();
		estimate.text = text(11) + " " + PriceCalculator.estimate;
	}

	/**
	 * Клавиши экрана, не принятые элементом в фокусе и навигацией:
	 * огонь или левая софт-клавиша выбирают, правая софт-клавиша - назад.
	 */
	protected final boolean handleKeys(int keys) {
		if (super.handleKeys(keys)) {
			if (screenId == CALCULATOR) {
				calculate();
			}
			return true;
		}

		boolean select = ((keys & (MainCanvas.KEY_FIRE | MainCanvas.KEY_SOFT_LEFT)) != 0) && (focused != null);
		boolean back = ((keys & MainCanvas.KEY_SOFT_RIGHT) != 0);

		switch (screenId) {
		case MENU:
			if (back) {
				SmsBox.instance.exit();
			} else if (select) {
				// Пункт меню определяется кадром своей иконки
				switch (((IconTextItem) focused).iconX) {
				case ICON_LIST:
					listPath = "/data/texts.lst";
					showScreen(LIST);
					break;
				case ICON_CALCULATOR:
					showScreen(CALCULATOR);
					break;
				case ICON_SEND:
					sendText = "";
					showScreen(SEND);
					break;
				case ICON_FRIEND:
					sendText = SmsBox.friendSms;
					showScreen(SEND);
					break;
				case ICON_EXIT:
					SmsBox.instance.exit();
					break;
				}
			}
			break;

		case LIST:
			if (back) {
				showScreen(MENU);
			} else if (select) {
				String value = table.getValue(widgets.indexOf(focused));

				if (KeyValueTable.fileKind(value) == 0) {
					listPath = value;
					showScreen(LIST);
				} else {
					textPath = value;
					page = 0;
					showScreen(TEXT);
				}
			}
			break;

		case TEXT:
			if (back) {
				showScreen(LIST);
			} else if (select) {
				sendText = pageText();
				showScreen(SEND);
			} else if ((keys & (MainCanvas.KEY_LEFT | MainCanvas.KEY_RIGHT)) != 0) {
				// Страницы листаются по кругу
				page = (page + (((keys & MainCanvas.KEY_LEFT) != 0) ? -1 : 1) + TextData.lineCount()) % TextData.lineCount();
				showScreen(TEXT);
			}
			break;

		case CALCULATOR:
			if (back) {
				PriceCalculator.saveSettings();
				showScreen(MENU);
			}
			break;

		case SEND:
			if (back) {
				showScreen(MENU);
			} else if (select) {
				queue.enqueue(new SmsSender(number.text, null, message.text));
				status.text = text(7);
				animation.running = true;
			}
			break;
		}
		return true;
	}

	/**
	 * SMS отправлено (вызывается из потока очереди).
	 */
	public final void onSuccess() {
		sent(8);
	}

	/**
	 * SMS не отправлено (вызывается из потока очереди).
	 */
	public final void onFailure() {
		sent(9);
	}

	private void sent(int statusText) {
		synchronized (this) {
			status.text = text(statusText);
			animation.running = false;
		}
	}
}
