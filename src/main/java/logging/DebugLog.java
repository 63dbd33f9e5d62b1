package logging;

/**
 * A debug line through the app's logging tree (Logger2).
 */
public final class DebugLog {

  private DebugLog() {
  }

  public static void log(String message) {
    Logger2.debug(message);
  }
}
