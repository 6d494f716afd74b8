package box;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import platform.BitmapFont;
import platform.MainCanvas;
import platform.Resources;

// ============================================================
// ===== ОСНОВНОЙ КЛАСС МИДЛЕТА - ТОЧКА ВХОДА В ПРИЛОЖЕНИЕ =====
// ============================================================

/**
 * Главный класс мидлета SMS Box.
 * 
 * Управляет жизненным циклом приложения: показывает заставку,
 * загружает ресурсы и переключает холст на основной экран.
 */
public class SmsBox extends MIDlet {

    /** Статическая ссылка на экземпляр мидлета для доступа из других классов */
    public static SmsBox instance;
    /** Значение свойства ProviderID из дескриптора приложения */
    public static String providerId;
    /** Значение свойства FriendSMS из дескриптора приложения */
    public static String friendSms;
    /** Флаг наличия свойства ProviderID */
    public static boolean hasProviderId;
    /** Флаг наличия свойства FriendSMS */
    public static boolean hasFriendSms;

    /** Флаг паузы приложения */
    private boolean paused;
	/** Вектор строк локализации, загруженных из файла ресурсов */
    public Vector strings;

	/**
	 * Конструктор мидлета.
	 * Инициализирует состояние паузы в значение по умолчанию.
	 */
	public SmsBox() {
		paused = false;
	}

	/**
	 * Получает локализованную строку по индексу из вектора строк.
	 * 
	 * @param index индекс строки в векторе
	 * @return локализованная строка
	 */
	public final String getString(int index) {
		// Valid only after startApp() has loaded the strings; an index out of range throws.
		return (String) strings.elementAt(index);
	}

	/**
	 * Метод запуска приложения. Вызывается при первом запуске мидлета
	 * и при возобновлении после паузы.
	 * 
	 * Алгоритм работы:
	 * 1. Если приложение было на паузе, просто сбрасываем флаг и возвращаемся
	 * 2. Создаём холст и показываем на нём заставку
	 * 3. Читаем свойства приложения (ProviderID, FriendSMS)
	 * 4. Загружаем локализованные строки
	 * 5. Если показывался логотип провайдера, после него показываем основную заставку
	 * 6. Создаём основной экран и загружаем для него шрифт
	 * 7. После окончания показа заставки переключаем холст на основной экран
	 */
    protected final void startApp() {
        MainScreen mainScreen;
        SplashScreen splashScreen;
        MainCanvas canvas;

        // After pauseApp() all state is kept, so resuming only clears the flag. The start-up below
        // runs only while paused is false, which is its initial value.
        if (paused) {
            // ===== ВОЗОБНОВЛЕНИЕ ИЗ ПАУЗЫ =====
            // Повторная инициализация не нужна
            paused = false;
            return;
        }

        // ===== ПЕРВЫЙ ЗАПУСК ИНИЦИАЛИЗАЦИЯ =====
        
        // Сохраняем ссылку на текущий экземпляр мидлета для доступа из других классов
        instance = this;
        
        // Холст, через который отображаются все экраны
        canvas = new MainCanvas();
        
        // Сначала на холсте показывается заставка
        splashScreen = new SplashScreen(canvas);
        // The splash is made current before any loading, so it is visible while resources are
        // read.
        canvas.screen = splashScreen;
        
        Display.getDisplay(this).setCurrent(canvas);
        
        // ===== ПОЛУЧЕНИЕ НАСТРОЕК ПРИЛОЖЕНИЯ =====
        
        try {
            // A missing property, or any error reading it, becomes null, and the has-flag records
            // that.
            providerId = getAppProperty("ProviderID");
        } catch (Throwable th) {
            providerId = null;
        }
        hasProviderId = (providerId != null);
        
        // Для этого провайдера перед основной заставкой показывается его логотип
        boolean showProviderLogo = hasProviderId && (providerId.compareTo("ExampleProvider") == 0);
        
        // One provider gets its logo first; for all others the main splash is shown directly. If
        // the image fails to load, start-up continues without it.
        try {
            // Логотип провайдера или основная заставка
            splashScreen.image = showProviderLogo
                    ? Image.createImage("/provider.png")
                    : Image.createImage("/splash.png");
        } catch (IOException ioe) {
            // Без изображения продолжаем загрузку
        }
        
        // Painting starts here. The timer below measures the minimum display time while this
        // thread keeps loading.
        canvas.start();
        
        // Заставка показывается не менее 1,5 секунд (1500 мс)
        splashScreen.startTimer(1500);

        // ===== ЗАГРУЗКА ЛОКАЛИЗОВАННЫХ СТРОК =====
        
        strings = Resources.readStrings("/data/strings.lng", 9);
        
        // ===== ОБРАБОТКА СВОЙСТВА FRIENDSMS =====
        
        try {
            friendSms = getAppProperty("FriendSMS");
        } catch (Throwable th) {
            friendSms = null;
        }
        hasFriendSms = (friendSms != null);
        
        // ===== СМЕНА ЛОГОТИПА ПРОВАЙДЕРА НА ОСНОВНУЮ ЗАСТАВКУ =====
        
        if (showProviderLogo) {
            // Дожидаемся окончания показа логотипа провайдера
            splashScreen.finish();
            
            // The finish() call above blocked until the logo's 1500 ms passed, and the main splash
            // then gets its own 1500 ms. If its image fails to load, no new timer starts and the
            // final finish() returns at once.
            try {
                splashScreen.image = Image.createImage("/splash.png");
                
                // Показываем основную заставку на 1,5 секунды
                splashScreen.startTimer(1500);
            } catch (IOException ioe) {
                // Без изображения продолжаем загрузку
            }
        }

        // ===== ИНИЦИАЛИЗАЦИЯ ОСНОВНОГО ЭКРАНА =====
        
        mainScreen = new MainScreen(canvas);
        
        // Растровый шрифт: описание символов и изображение с глифами
        mainScreen.font = new BitmapFont("/Arial.ffp");
        
        try {
            mainScreen.font.image = Image.createImage("/Arial.png");
        } catch (IOException ioe) {
        }
        
        // The menu is built while the splash is still showing, so the loading time counts toward
        // the minimum display time.
        mainScreen.showScreen(MainScreen.MENU);

        // ===== ЗАВЕРШЕНИЕ ЗАГРУЗКИ =====
        
        // Дожидаемся окончания времени показа заставки
        splashScreen.finish();
        
        // ===== ПЕРЕКЛЮЧЕНИЕ НА ОСНОВНОЙ ЭКРАН =====
        
        // Синхронизация с текущим экраном холста на время смены экрана
        synchronized (canvas.screen) {
            // Сбрасываем нажатия клавиш, накопленные во время загрузки
            canvas.getKeyStates();
            
            // The swap happens while holding the outgoing screen's lock, so it cannot interleave
            // with other code holding that lock. getKeyStates() above drops keys pressed during
            // loading.
            canvas.screen = mainScreen;
        }
    }

	/**
	 * Метод паузы приложения.
	 */
    protected final void pauseApp() {
        // Следующий вызов startApp() только снимет паузу
        paused = true;
    }

	/**
	 * Метод уничтожения приложения. В данной реализации пуст.
	 * 
	 * @param unconditional требуется ли безусловное завершение
	 */
    protected final void destroyApp(boolean unconditional) {
	}

	/**
	 * Метод для программного выхода из приложения.
	 * Вызывает стандартный метод уведомления о завершении работы.
	 */
	public final void exit() {
		// Ends the MIDlet directly; destroyApp() is not called on this path.
		notifyDestroyed();
	}
}
