package logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Small helpers of the logging classes.
 */
public final class LogUtil {

  private LogUtil() {
  }

  public static <T> T checkNotNull(final T obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }

  public static boolean isNullOrEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }

  /** The throwable's stack trace; "" for null and for network-down errors (UnknownHostException). */
  public static String getStackTraceString(Throwable tr) {
    if (tr == null) {
      return "";
    }
    Throwable t = tr;
    while (t != null) {
      if (t instanceof UnknownHostException) {
        return "";
      }
      t = t.getCause();
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    tr.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  /** The object as text; arrays (also of primitives and nested) show their elements. */
  public static String objectToString(Object object) {
    if (object == null) {
      return "null";
    }
    if (!object.getClass().isArray()) {
      return object.toString();
    }
    if (object instanceof boolean[]) return Arrays.toString((boolean[]) object);
    if (object instanceof byte[]) return Arrays.toString((byte[]) object);
    if (object instanceof char[]) return Arrays.toString((char[]) object);
    if (object instanceof short[]) return Arrays.toString((short[]) object);
    if (object instanceof int[]) return Arrays.toString((int[]) object);
    if (object instanceof long[]) return Arrays.toString((long[]) object);
    if (object instanceof float[]) return Arrays.toString((float[]) object);
    if (object instanceof double[]) return Arrays.toString((double[]) object);
    return Arrays.deepToString((Object[]) object);
  }
}
