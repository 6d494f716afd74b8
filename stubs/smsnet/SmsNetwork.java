/*
 * STAND-IN, not part of SMS Box: the phone's SMS network for MicroEmulator, whose own sms:// connection is empty.
 * Named to the emulator with `--impl smsnet.SmsNetwork`. A sent text message is appended as one line
 * "address<TAB>text" to the outbox file (system property smsnet.outbox, default target/outbox.txt) and printed;
 * an address with no number is refused with an IOException.
 */
package smsnet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

public class SmsNetwork extends ConnectorAdapter implements ImplementationInitialization {

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(String name, int mode, boolean timeouts) {
        return new Outbox();
    }

    /** Sends each message by appending it to the outbox file. */
    static class Outbox implements MessageConnection {

        public Message newMessage(String type) {
            return new Text();
        }

        public Message newMessage(String type, String address) {
            Text message = new Text();
            message.setAddress(address);
            return message;
        }

        public int numberOfSegments(Message message) {
            return 1;
        }

        public Message receive() throws IOException {
            throw new IOException("this network only sends");
        }

        public void send(Message message) throws IOException {
            String address = message.getAddress();
            String number = address.substring(address.indexOf("://") + 3);
            if (number.indexOf(':') >= 0) {
                number = number.substring(0, number.indexOf(':'));
            }
            if (number.length() == 0) {
                throw new IOException("no number in " + address);
            }
            String line = address + "\t" + ((TextMessage) message).getPayloadText();
            Writer outbox = new OutputStreamWriter(
                    new FileOutputStream(System.getProperty("smsnet.outbox", "target/outbox.txt"), true), "UTF-8");
            try {
                outbox.write(line + "\n");
            } finally {
                outbox.close();
            }
            System.out.println("SMS sent: " + line);
        }

        public void setMessageListener(MessageListener listener) {
        }

        public void close() {
        }
    }

    static class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
