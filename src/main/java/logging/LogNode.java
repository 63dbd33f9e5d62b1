package logging;

/**
 * One destination of the logging tree: says which lines it takes and prints them.
 */
public interface LogNode {

  boolean isLoggable(int priority, String tag);

  void println(int priority, String tag, String msg);
}
