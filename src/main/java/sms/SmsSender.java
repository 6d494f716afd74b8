/*
 * Builds an SMS address from an optional number and port, then sends one text message over a
 * connection that open must create before send is called and that close ends.
 */
package sms;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
  private MessageConnection connection = null;
  private String url;
  private String text;

  public SmsSender(String number, String port, String text) {
    this.text = text;
    url = "sms://";
    if ((number != null) && (number.compareTo("") != 0)) {
      url = url + number;
    }
    if ((port != null) && (port.compareTo("") != 0)) {
      url = url + ":" + port;
    }
  }

  final void open() throws SecurityException, IOException {
    connection = (MessageConnection) Connector.open(url);
  }

  final void send() throws IOException {
    TextMessage textMessage = (TextMessage) connection.newMessage("text");
    textMessage.setAddress(url);
    // fails with an exception when there is no text
    text.length();
    textMessage.setPayloadText(text);
    connection.send(textMessage);
  }

  final void close() throws IOException {
    // Calling close before open does nothing.
    if (connection != null) {
      connection.close();
    }
  }
}
