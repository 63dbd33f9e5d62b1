/*
 * Two-method contract: an isReady() query and an onStart() notification.
 */
package app.callbacks;

public interface Lifecycle2 {
  boolean isReady();

  void onStart();
}
