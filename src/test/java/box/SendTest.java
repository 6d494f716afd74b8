/*
 * Drives the headless phone started once by Phone.start: each test begins on the menu with an
 * empty outbox, presses keys, then checks the input fields, the status text and the single line
 * the SMS network appended to the outbox file. sendAndWait presses FIRE and polls the status until
 * sending ends, and outbox reads back the sent line. The last test works on a separate TextInput,
 * calling handleKeys directly without the key-press delays.
 */
package box;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import platform.MainCanvas;

/** Sending SMS through the queue and the network stand-in, Tell a friend, letter entry. */
public class SendTest {

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Before
    public void menu() {
        // Deleting the file lets each test read only its own line and lets the empty-number test
        // check that nothing was written.
        Phone.OUTBOX.delete();
        // Key sequences below start from this known screen.
        Phone.show(MainScreen.MENU);
    }

    private static String sendAndWait() throws Exception {
        Phone.press(Phone.FIRE);
        // Waits at most 50 × 100 ms = 5 s for the status to leave the sending text.
        for (int i = 0; i < 50 && Phone.screen.status.text.equals("Отправка..."); i++) {
            Thread.sleep(100);
        }
        assertFalse(Phone.screen.animation.running);
        return Phone.screen.status.text;
    }

    private static String outbox() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(Phone.OUTBOX), "UTF-8"));
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    @Test
    public void typedNumberAndCyrillicTextAreSent() throws Exception {
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.press(Phone.KEY_NUM0 + 5, Phone.KEY_NUM0, Phone.KEY_NUM0 + 2, Phone.DOWN);
        Phone.press(Phone.KEY_NUM0 + 2, Phone.KEY_NUM0 + 2);
        // Pausing between presses of the same key starts a new letter: two presses give "Б", and
        // after the pause one more press adds "а".
        Thread.sleep(1100);
        Phone.press(Phone.KEY_NUM0 + 2);
        assertEquals("502", Phone.screen.number.text);
        assertEquals("Ба", Phone.screen.message.text);

        assertEquals("Отправлено", sendAndWait());
        assertEquals("sms://502\tБа", outbox());
    }

    @Test
    public void emptyNumberIsNotSent() throws Exception {
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("Не отправлено", sendAndWait());
        // The network refuses an address with no number, so no line is appended.
        assertFalse(Phone.OUTBOX.exists());
    }

    @Test
    public void tellAFriendSendsTheJadText() throws Exception {
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.KEY_NUM0 + 1);
        assertEquals("Отправлено", sendAndWait());
        assertEquals("sms://1\t" + SmsBox.friendSms, outbox());
        assertTrue(SmsBox.friendSms.startsWith("Привет!"));
    }

    @Test
    public void multiTapCyclesLettersThenDigitAndKeepsCaseEraseCursorAndLimit() {
        int two = 0x400 << 2, three = 0x400 << 3;
        TextInput input = new TextInput(Phone.screen);
        input.width = 100;
        input.layout();

        // Repeated presses cycle letters: the fourth press gives "Г", the fifth gives the digit,
        // the sixth wraps back to "А".
        input.handleKeys(two);
        input.handleKeys(two);
        input.handleKeys(two);
        input.handleKeys(two);
        assertEquals("Г", input.text);
        input.handleKeys(two);
        assertEquals("2", input.text);
        input.handleKeys(two);
        assertEquals("А", input.text);

        input.handleKeys(three);
        assertEquals("Ад", input.text);
        input.handleKeys(0x200);
        input.handleKeys(two);
        assertEquals("АдА", input.text);

        input.handleKeys(0x8);
        input.handleKeys(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals("А", input.text);
        input.handleKeys(two);
        assertEquals("АА", input.text);
        input.handleKeys(MainCanvas.KEY_LEFT);
        input.handleKeys(two);
        assertEquals("ААА", input.text);

        input.maxLength = 4;
        input.handleKeys(three);
        input.handleKeys(two);
        assertEquals("ААДА", input.text);
    }
}
