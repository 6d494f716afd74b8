/*
 * Drives the SMS Box screens on a simulated phone to check browsing. The menu's first item opens a
 * list file, list entries open nested lists or text files, text pages turn round with left and
 * right, and a long page scrolls line by line before the fire key hands its text to the send
 * screen. List parsing, text splitting and word wrapping are also checked directly. The phone is
 * started once for the class, so each screen test begins again from the menu.
 */
package box;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Lists and texts. */
public class BrowseTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /**
     * Index 1 because the text screen adds the page counter first and the wrapped page second.
     */
    private static String shownText() {
        return ((WrappedText) Phone.widget(1)).text;
    }

    @Test
    public void menuOpensNestedListAndTextPagesTurnRound() throws Exception {
        Phone.show(MainScreen.MENU);
        Phone.press(Phone.FIRE);
        assertEquals("Праздники", ((IconTextItem) Phone.widget(0)).text);
        assertEquals(0, ((IconTextItem) Phone.widget(0)).iconX);

        // The first entry is a .lst file, so it opens as a nested list. DOWN moves to its second
        // entry, and the left soft key opens that entry as a text on page 0.
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.SOFT_LEFT);
        assertEquals(MainScreen.TEXT, Phone.screen.screenId);
        assertEquals("1 / 2", ((TextItem) Phone.widget(0)).text);
        assertEquals("С Новым годом! Пусть он принесет только хорошее.", shownText());

        // Pages wrap as (page + step + count) % count: with two pages, 0 goes right to 1, right
        // again to (1+1+2)%2 = 0, and left to (0-1+2)%2 = 1, shown as page + 1.
        Phone.press(Phone.RIGHT);
        assertEquals("Мандарины, елка и чудеса - с праздником!", shownText());
        Phone.press(Phone.RIGHT);
        assertEquals("1 / 2", ((TextItem) Phone.widget(0)).text);
        Phone.press(Phone.LEFT);
        assertEquals("2 / 2", ((TextItem) Phone.widget(0)).text);

        // Back from a text keeps listPath, so the nested list is rebuilt, not the top list.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("/data/holidays.lst", Phone.screen.listPath);
        assertEquals("С Новым годом", ((IconTextItem) Phone.widget(1)).text);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(MainScreen.MENU, Phone.screen.screenId);
    }

    @Test
    public void longPageScrollsLineByLineToItsEndAndCanBeSent() throws Exception {
        Phone.show(MainScreen.MENU);
        Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.RIGHT);
        WrappedText page = (WrappedText) Phone.widget(1);
        // The last scroll position is the page's bottom (y + height + the 2-pixel margin, with
        // nothing under it) minus the view height.
        int end = page.y + page.height + 2 - Phone.screen.viewHeight;
        assertTrue("the page is taller than the screen", end > 0);

        Phone.press(Phone.DOWN);
        assertEquals(Phone.screen.font.height, Phone.screen.viewTop);
        // Extra presses overshoot on purpose: the step is clamped at end, and with no focusable
        // item below, focus stays on the page.
        for (int i = 0; i < end / Phone.screen.font.height + 2; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(end, Phone.screen.viewTop);
        assertSame(page, Phone.screen.focused);

        // The counter above the page is not focusable, so the page's top is the counter's top.
        // Scrolling up stops there, and one press moves back a single font height.
        Phone.press(Phone.UP);
        assertEquals(end - Phone.screen.font.height, Phone.screen.viewTop);

        Phone.press(Phone.FIRE);
        assertEquals(MainScreen.SEND, Phone.screen.screenId);
        assertEquals(page.text, Phone.screen.message.text);
    }

    @Test
    public void listsParseAndPickWhatOpens() {
        KeyValueTable table = new KeyValueTable("/data/texts.lst", 9);
        assertEquals(3, table.size());
        assertEquals("Шутки", table.getName(1));
        assertEquals("/data/jokes.txt", table.getValue(1));
        assertEquals(0, KeyValueTable.fileKind("/data/holidays.lst"));
        assertEquals(1, KeyValueTable.fileKind("/data/jokes.txt"));
        assertEquals(1, KeyValueTable.fileKind("/data/other"));
    }

    @Test
    public void textsSplitOnAmpersandTilde() {
        TextData.load("/data/jokes.txt");
        assertEquals(3, TextData.lineCount());
        assertTrue(TextData.getLine(2).trim().startsWith("Программист на рыбалке"));
    }

    @Test
    public void wrappedTextBreaksOnSpacesNewlinesAndOverlongWords() {
        int line = Phone.screen.font.height;
        WrappedText text = new WrappedText(Phone.screen, "");
        // One pixel wider than "слово слово" means two words fit on exactly one line and a third
        // must wrap.
        text.width = Phone.screen.font.stringWidth("слово слово") + 1;

        text.text = "слово слово";
        text.layout();
        assertEquals(line, text.height);

        text.text = "слово слово слово";
        text.layout();
        assertEquals(2 * line, text.height);

        text.text = "слово\nслово";
        text.layout();
        assertEquals(2 * line, text.height);

        // A single word wider than the line is split across lines instead of overflowing.
        text.text = "слововсловевслововслове";
        text.layout();
        assertEquals(3 * line, text.height);
    }
}
