package logging;

/**
 * Formats and prints a log line (see LogFormatStrategy).
 */
public interface PrinterNode {

  void println(int priority, String tag, String msg);
}
