/*
 * Single-method hook receiving a key code and its Android KeyEvent.
 */
package app.callbacks;

import android.view.KeyEvent;

public interface KeyDownService {
  void onKeyDown(int keyCode, KeyEvent key);
}
