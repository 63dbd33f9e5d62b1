package logging;

/**
 * Formats a log line before printing it: the tag becomes "<tag>-<line tag>" (or just the tag), and
 * the line can be preceded by the thread's name and the calling methods (methodCount frames).
 * Printed through a LogPrinter, logcat by default.
 */
public class LogFormatStrategy implements PrinterNode {
  public final boolean showThreadInfo;
  public final int methodCount;
  public final String tag;
  public final LogPrinter printer;

  private LogFormatStrategy(Builder builder) {
    showThreadInfo = builder.showThreadInfo;
    methodCount = builder.methodCount;
    tag = builder.tag;
    printer = builder.printer != null ? builder.printer : new LogcatPrinter();
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @Override public void println(int priority, String onceOnlyTag, String message) {
    StringBuilder sb = new StringBuilder();
    if (showThreadInfo) {
      sb.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
    }
    if (methodCount > 0) {
      StackTraceElement[] trace = Thread.currentThread().getStackTrace();
      int shown = 0;
      for (StackTraceElement e : trace) {
        String cls = e.getClassName();
        if (cls.startsWith("logging.") || cls.startsWith("java.lang.Thread") || cls.startsWith("dalvik.")) {
          continue;
        }
        sb.append(e.getClassName()).append('.').append(e.getMethodName())
            .append(" (").append(e.getFileName()).append(':').append(e.getLineNumber()).append(")\n");
        if (++shown >= methodCount) {
          break;
        }
      }
    }
    sb.append(message);
    printer.println(priority, formatTag(onceOnlyTag), sb.toString());
  }

  private String formatTag(String onceOnlyTag) {
    if (onceOnlyTag != null && !onceOnlyTag.isEmpty() && !onceOnlyTag.equals(tag)) {
      return tag + "-" + onceOnlyTag;
    }
    return tag;
  }

  public static final class Builder {
    boolean showThreadInfo = true;
    int methodCount = 2;
    String tag = "PRETTY_LOGGER";
    LogPrinter printer;

    private Builder() {
    }

    public Builder showThreadInfo(boolean val) {
      showThreadInfo = val;
      return this;
    }

    public Builder methodCount(int val) {
      methodCount = Math.max(0, val);
      return this;
    }

    public Builder tag(String val) {
      tag = val;
      return this;
    }

    public Builder logPrinter(LogPrinter val) {
      printer = val;
      return this;
    }

    public LogFormatStrategy build() {
      return new LogFormatStrategy(this);
    }
  }
}
