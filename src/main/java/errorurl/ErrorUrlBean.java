/*
 * A process-wide singleton that holds an optional base URL for error pages. buildErrorUrl appends
 * the error number to that base, or falls back to StableUrl.getErrorWebUrl when no base is set.
 */
package errorurl;

import android.text.TextUtils;

import com.library.util.StableUrl;
import com.melsanor.support.log.UMULog;

public class ErrorUrlBean {

  public volatile static ErrorUrlBean instance = null;

  public String baseUrl;

  /**
   * Double-checked locking; the volatile field lets other threads see a fully built instance.
   */
  public static ErrorUrlBean getInstance() {
    if (null == instance) {
      synchronized (ErrorUrlBean.class) {
        if (null == instance) {
          instance = new ErrorUrlBean();
        }
      }
    }
    return instance;
  }

  public String buildErrorUrl(long errorNo){
    String s;
    if(!TextUtils.isEmpty(baseUrl)) {
      // The field is rewritten, so the "?" is added only once; for example, base "a" becomes "a?"
      // and error 5 gives "a?error_no=5".
      baseUrl = baseUrl.endsWith("?") ? baseUrl : baseUrl + "?";
      s = baseUrl + "error_no=" + errorNo;
      UMULog.e("SISingleBean", "getJumpUrl : " + s);
    }else {
      s = StableUrl.getErrorWebUrl(errorNo);
      UMULog.e("SISingleBean", "getJumpWebUrl : " + s);
    }
    return s;
  }
  public void setBaseUrl(String baseUrl) {
    this.baseUrl=baseUrl;
  }
}
