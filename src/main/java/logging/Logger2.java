package logging;

import static logging.LogUtil.checkNotNull;

/**
 * Static entry point to the logging tree.
 *
 */
public abstract class Logger2 {

  /**
   * Public and mutable; every static call goes to whatever tree this holds.
   */
  public static LogTree tree = new RootLogTree();

  /**
   * Add to the logging tree.
   */
  public static void plant(LogNode logNode) {
    tree.plant(checkNotNull(logNode));
  }

  /**
   * Log debug messages.
   */

  public static void debug(final Object object) {
    tree.debug(object);
  }

  public static void error(String message, Object... args) {
    // This entry point never passes a throwable, so no stack trace is appended.
    tree.error(null, message, args);
  }

  /**
   * Log info messages.
   */
  public static void info(String message, Object... args) {
    tree.info(message, args);
  }

  /**
   * With RootLogTree the tag applies only to the next log call on this thread.
   */
  public static LogTree tag(final String tag) {
    return tree.tag(tag);
  }
}
