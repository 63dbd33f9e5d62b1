/*
 * Two-outcome callback with no payload: onSuccess() or onFailure().
 */
package app.callbacks;

public interface ResultCallback {
  void onSuccess();

  void onFailure();
}
