/*
 * Receives login status changes with a string value, and removals by key.
 */
package callback;

public interface Callback2 {
  void onStatusChanged(boolean isLogin, String serializable);

  void remove(String key);
}
