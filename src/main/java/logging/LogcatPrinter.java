/*
 * Writes to Android's Log, using NO_TAG when the tag is null and rejecting a null message.
 */
package logging;

import static logging.LogUtil.checkNotNull;

import android.util.Log;

public class LogcatPrinter implements LogPrinter {
  @Override public void println(int priority, String tag, String msg) {
    checkNotNull(msg);
    if (tag == null) {
      tag = "NO_TAG";
    }
    Log.println(priority, tag, msg);
  }
}
