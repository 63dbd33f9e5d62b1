/*
 * Shares a quiz codeword in three steps. It asks the server for the object's skey, formats it into
 * a message for the object type, and shows a two-button dialog with that message. Subclasses
 * supply the dialog's prefix, suffix and button listeners. About 600 ms after the dialog opens,
 * the same message is copied to the clipboard. The skey field is shared with subclasses, which
 * read it when a button is pressed.
 */
package app.share4;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.util.MiscUtil;

import app.dialog3.DialogHelper;
import app.http.callback.ResponseHandler;

import org.json.JSONObject;

/** 分享答题口令 */
public abstract class ShareCodeword extends ShareAction {

  /**
   * Holds the raw key from the server at first, then the formatted message once objType matches
   * 16, 17 or 18.
   */
  public String skey;

  @Override
  public void share() {

    // The progress bar is shown in onStart and hidden in onEnd, but only when the activity is a
    // BaseActivity. A failed request does nothing else.
    HttpRequestData.getObjSKey(objKey, "session", new ResponseHandler() {

      @Override
      public void onEnd() {

        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).hideProgressBar();
        }
      }

      @Override
      public void onStart() {

        if (activity instanceof BaseActivity) {
          ((BaseActivity) activity).showProgressBar();
        }
      }

      @Override
      public void sendFailure(boolean flag, String code, String msg, String error) {
      }

      @Override
      public void sendSuccess(boolean flag, String code, String data) {

        try {

          JSONObject json = new JSONObject(data);

          skey = json.optString("skey");

          // An empty or missing skey ends the flow silently: no dialog is shown and nothing is
          // copied.
          if (!TextUtils.isEmpty(skey)) {

            // An empty name is replaced with the "unnamed homework" text so the message still has
            // a title.
            if (TextUtils.isEmpty(name)) {

              name = XApplication.getTopContext().getString(R.string.homework_unnamed);
            }

            // Names longer than 40 characters keep their first 40 characters plus "...". For
            // example, a 45-character name becomes 43 characters.
            if (name.length() > 40) {

              name = name.substring(0, 40) + "...";
            }

            // objType 16, 17 and 18 each choose a message template (homework, meeting, live). Any
            // other type leaves skey as the bare key.
            switch (objType) {

              case 16:
                skey = activity.getString(
                    R.string.homework_codeword_content,
                    name,
                    skey
                );
                break;
              case 17:
                skey = activity.getString(
                    R.string.meeting_codeword_content,
                    name,
                    skey
                );
                break;
              case 18:
                skey = activity.getString(
                    R.string.live_codeword_content,
                    name,
                    skey
                );
                break;
            }

            DialogHelper.showTwoButtonDialog(
                activity,
                XApplication.getTopContext().getString(R.string.codeword_copy_success),
                skey,
                getPrefix(),
                getSuffix(),
                getPositiveListener(),
                getNegativeListener()
            );

            // copy to the clipboard after a short delay
            OS.delayRun(new Runnable() {
              @Override
              public void run() {
                // Reads the skey field when the delay ends, so it copies the formatted message set
                // above.
                MiscUtil.copyToClipboard(activity, skey);
              }
            }, 600L);
          }

        } catch (Exception ex) {
          // A malformed response, or any error while building the dialog, is only printed; the
          // user sees nothing.
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * The dialog's buttons and side texts come from subclasses; null means the subclass supplies no
   * value.
   */
  public abstract DialogInterface.OnClickListener getPositiveListener();

  public abstract DialogInterface.OnClickListener getNegativeListener();

  public abstract CharSequence getSuffix();

  public abstract CharSequence getPrefix();
}
