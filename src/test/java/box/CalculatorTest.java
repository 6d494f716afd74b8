/*
 * Checks the price calculator screen. Its pickers take their options from the calc table, and each
 * key a picker or the balance input accepts recalculates the estimate. Leaving with the right soft
 * key saves the settings so that loadSettings reads them back. Before each test the calculator is
 * reopened from the menu, where it is the second item.
 */
package box;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The calculator and its settings. */
public class CalculatorTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Before
    public void openCalculator() throws Exception {
        Phone.show(MainScreen.MENU);
        Phone.press(Phone.DOWN, Phone.FIRE);
    }

    private static String estimate() {
        return Phone.screen.estimate.text;
    }

    @Test
    public void choicesAndBalanceGiveTheEstimateAndAreKept() throws Exception {
        assertEquals("Тариф:", ((TextItem) Phone.widget(0)).text);
        assertEquals("Эконом", Phone.screen.pickers[0].options.elementAt(0));
        assertEquals(2, Phone.screen.pickers[7].options.size());

        // Labels are not focusable, so seven DOWNs step from the type picker to the discount
        // picker, the eighth.
        Phone.press(Phone.RIGHT);
        for (int i = 0; i < 7; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.KEY_NUM0 + 1);
        assertEquals("180", Phone.screen.balance.text);
        // 180 * (5 + 5 + 60) / 12, less 20%
        assertEquals("Прогноз: 840", estimate());

        Phone.press(Phone.UP, Phone.SOFT_RIGHT);
        assertEquals(MainScreen.MENU, Phone.screen.screenId);
        // Zeroing the fields first proves the values come from the saved settings, not from
        // memory.
        PriceCalculator.typeIndex = PriceCalculator.discount = PriceCalculator.balance = 0;
        PriceCalculator.loadSettings();
        assertEquals(1, PriceCalculator.typeIndex);
        assertEquals(1, PriceCalculator.discount);
        assertEquals(180, PriceCalculator.balance);
    }

    @Test
    public void emptyBalanceCountsAsZero() throws Exception {
        for (int i = 0; i < 8; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        // The screen stays the calculator, so the balance input takes the right soft key while it
        // holds text; an empty balance then counts as 0.
        while (Phone.screen.balance.text.length() > 0) {
            Phone.press(Phone.SOFT_RIGHT);
        }
        assertEquals("Прогноз: 0", estimate());
        assertEquals(MainScreen.CALCULATOR, Phone.screen.screenId);
    }

    @Test
    public void pickerWrapsRound() throws Exception {
        // Set directly so that LEFT wraps from the first option to the last, index 7. Because the
        // picker accepted the key, calculate copies the new index into typeIndex.
        Phone.screen.pickers[0].selectedIndex = 0;
        Phone.press(Phone.LEFT);
        assertEquals(7, Phone.screen.pickers[0].selectedIndex);
        assertEquals(7, PriceCalculator.typeIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(0, Phone.screen.pickers[0].selectedIndex);
    }
}
