/*
 * Checks start-up and the main menu: the provider id, the font, and a banner above five item
 * titles. It also checks that focus moves and a long title scrolls, that the tell-a-friend item is
 * left out without a friend SMS, and that the right soft key exits. Names fix the run order, so
 * test9, which ends the MIDlet, runs last.
 */
package box;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Start, main menu, exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void test1StartShowsMenuWithJadItems() {
        assertEquals("ExampleProvider", SmsBox.providerId);
        assertSame(Phone.screen, Phone.canvas.screen);
        assertEquals(14, Phone.screen.font.height);
        assertTrue(Phone.screen.font.stringWidth("Я") > 0);

        assertTrue(Phone.widget(0) instanceof ScrollingBanner);
        String[] titles = {"SMS тексты", "Калькулятор стоимости SMS-рассылки", "Отправить SMS", "Рассказать другу", "Выход"};
        assertEquals(1 + titles.length, Phone.screen.widgets.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((IconTextItem) Phone.widget(i + 1)).text);
        }
        // The banner is added as not focusable, so layout focuses the first menu item.
        assertSame(Phone.widget(1), Phone.screen.focused);
    }

    @Test
    public void test2UpDownMoveFocusAndLongTitleScrolls() throws Exception {
        Phone.press(Phone.DOWN);
        assertSame(Phone.widget(2), Phone.screen.focused);
        int[] before = Phone.pixels(Phone.widget(2));
        Thread.sleep(2000);
        // Two seconds of ticks change the focused long title's pixels, so it is animating.
        assertFalse("a focused long title scrolls", Arrays.equals(before, Phone.pixels(Phone.widget(2))));

        Phone.press(Phone.UP, Phone.UP);
        assertSame(Phone.widget(1), Phone.screen.focused);
        assertEquals(0, Phone.screen.viewTop);
    }

    @Test
    public void test3WithoutFriendSmsNoTellAFriendItem() {
        SmsBox.hasFriendSms = false;
        Phone.show(MainScreen.MENU);
        // Restored right after the menu is built, so later tests see the item again.
        SmsBox.hasFriendSms = true;
        assertEquals(5, Phone.screen.widgets.size());
        assertEquals("Выход", ((IconTextItem) Phone.widget(4)).text);
    }

    @Test
    public void test9RightSoftKeyExits() throws Exception {
        Phone.press(Phone.SOFT_RIGHT);
        // Exiting leaves the emulator with a different current MIDlet.
        assertNotSame(SmsBox.instance, MIDletBridge.getCurrentMIDlet());
    }
}
