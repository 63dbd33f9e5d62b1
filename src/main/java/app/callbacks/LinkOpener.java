/*
 * Single-method contract opening a target URL with a raw Map of parameters.
 */
package app.callbacks;

import android.content.Context;

import java.util.Map;

public interface LinkOpener {
  void openWithParams(Context context, String targetUrl, Map params);
}
