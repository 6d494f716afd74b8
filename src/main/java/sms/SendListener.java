/*
 * Callback reporting whether one queued text message was sent.
 */
package sms;

public interface SendListener {
  public void onSuccess();
  public void onFailure();
}
