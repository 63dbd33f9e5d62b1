/*
 * Formats each log call, takes any pending one-shot tag and passes the result to every planted
 * LogNode whose isLoggable accepts it. The tag is held per thread, so the next log call on that
 * thread consumes it and later calls have no tag. plant, log and logToNodes all synchronize on the
 * instance.
 */
package logging;

import static logging.LogUtil.checkNotNull;
import static logging.LogUtil.getStackTraceString;
import static logging.LogUtil.isNullOrEmpty;
import static logging.LogUtil.objectToString;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RootLogTree implements LogTree {

  public final ThreadLocal<String> currentTag = new ThreadLocal<>();
  public final List<LogNode> nodes = new ArrayList<>();


  @Override public void debug(final Object object) {
    log(Log.DEBUG, null, objectToString(object));
  }

  /**
   * A null tag is ignored, so any earlier pending tag stays in place.
   */
  @Override public LogTree tag(final String tag) {
    if (tag != null) {
      currentTag.set(tag);
    }
    return this;
  }

  @Override public void error(final Throwable t, final String message, final Object... args) {
    log(Log.ERROR, t, message, args);
  }

  @Override public synchronized void plant(final LogNode logNode) {
    this.nodes.add(checkNotNull(logNode));
  }

  @Override public void verbose(String message, Object... args) {
    log(Log.VERBOSE, null, message, args);
  }

  @Override public void info(String message, Object... args) {
    log(Log.INFO, null, message, args);
  }

  // Synchronized because the root tree is shared statically across threads
  public final synchronized void log(int logType, Throwable t, String messageFormat, Object... args) {
    checkNotNull(messageFormat);
    String tag = popTag();
    String message = formatMessage(messageFormat, args);
    logToNodes(logType, tag, message, t);
  }

  public final String formatMessage(String messageFormat, Object[] args) {
    // String.format runs only when arguments are given, so a literal % with no args is logged
    // unchanged.
    return args == null || args.length == 0 ? messageFormat : String.format(messageFormat, args);
  }

  public final String popTag() {
    String tag = currentTag.get();
    if (tag != null) {
      currentTag.remove();
      return tag;
    }
    return null;
  }

  public synchronized void logToNodes(int logType, String tag, String message, Throwable t) {
    // A throwable's stack trace is appended after " : ", or used alone if there is no message. An
    // empty result is replaced with a placeholder.
    if (t != null && message != null) {
      message += " : " + getStackTraceString(t);
    }
    if (t != null && message == null) {
      message = getStackTraceString(t);
    }
    if (isNullOrEmpty(message)) {
      message = "Empty/NULL log message";
    }

    for (LogNode node : nodes) {
      if (node.isLoggable(logType, tag)) {
        node.println(logType, tag, message);
      }
    }
  }
}
