package logging;

/**
 * The interface used by the Debugging &amp; Logging system.
 *
 */
public interface LogTree {

  /**
   * Use a specific tag for a single log call.
   */
  LogTree tag(String tag);

  // -- Logging messages

  void verbose(String message, Object... args);
  void info(String message, Object... args);
  void debug(Object object);
  /**
   * t may be null; RootLogTree then logs the message alone.
   */
  void error(Throwable t, String message, Object... args);

  /**
   * Add to the logging tree.
   */
  void plant(LogNode logNode);
}
