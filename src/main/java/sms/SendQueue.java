/*
 * Sends queued text messages one at a time on a background thread that the constructor starts.
 * Callers add senders with enqueue, and the worker takes the oldest, opens, sends and closes it,
 * then tells the listener the result. The vector is both the queue and the lock used to wake the
 * worker.
 */
package sms;

import java.util.Vector;

public final class SendQueue implements Runnable {
  private Vector queue = new Vector();
  private SendListener listener;
  private boolean stopped;

  public SendQueue(SendListener listener) {
    this.listener = listener;
    this.stopped = false;
    (new Thread(this)).start();
  }

  public final void enqueue(SmsSender aMessage) {
    if (stopped == true) {
      return;
    }
    synchronized (queue) {
      queue.addElement(aMessage);
      queue.notify();
    }
  }

  public final void run() {
    // After stopping, the loop keeps draining messages until the queue is empty.
    while ((stopped == false) || (queue.isEmpty() == false)) {
      SmsSender aMessage = null;
      synchronized (queue) {
        // Rechecks after each wake, since wait can return with nothing queued.
        while ((stopped == false) && (queue.isEmpty() == true)) {
          try {
            queue.wait();
          }
          catch (InterruptedException ie) {
          }
        }
        if (queue.isEmpty() == false) {
          aMessage = (SmsSender) queue.elementAt(0);
          queue.removeElementAt(0);
        }
      }
      if (aMessage == null) {
        continue;
      }
      try {
        aMessage.open();
        aMessage.send();
        aMessage.close();
      }
      catch (Exception ex) {
        try {
          aMessage.close();
        }
        catch (Exception closeEx) {
        }
        listener.onFailure();
        continue;
      }
      listener.onSuccess();
    }
  }
}
