package logging;

import static logging.LogUtil.checkNotNull;

/**
 * Simple convenience base class for LogNodes that always need to call the next.
 *
 */
public abstract class DelegatingLogNode implements LogNode {
  public final PrinterNode delegate;

  public DelegatingLogNode(final PrinterNode delegate) {
    // Checked once here, so println always forwards to a non-null PrinterNode.
    this.delegate = checkNotNull(delegate);
  }

  /**
   * Forwards unchanged; subclasses override this to filter or alter output.
   */
  @Override public void println(int priority, String tag, String msg) {
    delegate.println(priority, tag, msg);
  }
}
