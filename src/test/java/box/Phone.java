package box;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import platform.MainCanvas;
import platform.Widget;

/** Runs SMS Box in MicroEmulator with no window, with SmsBox.jad's properties and the SMS network stand-in. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int KEY_NUM0 = 48;
    static final File OUTBOX = new File("target/test-outbox.txt");

    static MainCanvas canvas;
    static MainScreen screen;

    static void start() {
        System.setProperty("smsnet.outbox", OUTBOX.getPath());
        Headless.main(new String[] {"--usesystemclassloader", "--impl", "smsnet.SmsNetwork",
                "--propertiesjad", "SmsBox.jad", "box.SmsBox"});
        canvas = (MainCanvas) Display.getDisplay(SmsBox.instance).getCurrent();
        screen = (MainScreen) canvas.screen;
    }

    /** Presses the keys one by one, each handled by the canvas loop before the next. */
    static void press(int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            MIDletBridge.getMIDletAccess(SmsBox.instance).getDisplayAccess().keyPressed(keyCode);
            // 200 ms covers several canvas ticks at about 20 per second, so the key is handled
            // before the next press.
            Thread.sleep(200);
        }
    }

    static void show(byte id) {
        // Paints in pixels() take the same lock, so they never overlap a screen switch.
        synchronized (screen) {
            screen.showScreen(id);
        }
    }

    static Widget widget(int index) {
        return (Widget) screen.widgets.elementAt(index);
    }

    /** The widget's pixels as the screen paints them. */
    static int[] pixels(Widget widget) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        int[] rgb = new int[widget.width * widget.height];
        synchronized (screen) {
            screen.paint(image.getGraphics());
            // Widget y is in content space. Subtracting viewTop gives its row on screen: y 100
            // with viewTop 14 is row 86.
            image.getRGB(rgb, 0, widget.width, widget.x, widget.y - screen.viewTop, widget.width, widget.height);
        }
        return rgb;
    }
}
