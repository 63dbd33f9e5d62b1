/*
 * Sink that writes one tagged message at a priority.
 */
package logging;

public interface LogPrinter {
  void println(int priority, String tag, String msg);
}
