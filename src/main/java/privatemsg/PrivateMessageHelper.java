/*
 * Static helpers that keep the stored teacher's private-message permission in step with the server
 * and with send errors. setAllowPrivateMessage writes the flag only when it changes, then
 * announces the change. checkAllowPrivateMessage asks the server; it enables at once but routes a
 * disable through showBlockedDialog. Send failures reach the same dialog through
 * handleSendErrorCode. The dialog's OK button disables messaging and returns to the main screen's
 * message tab, and the static dialogShowing flag stops a second dialog from opening while one is
 * up.
 */
package privatemsg;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.activity.im.pm.PrivateMessageChatActivity;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.message.ApiAllowPrivateMessageState;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.MiscUtil;

import app.event.EnabledFlag;

import app.dialog3.ClickThrottle;

import app.flutter3.CalraTro;

import app.privatemsg.PrivateMessagePresenter;

import org.greenrobot.eventbus.EventBus;

public abstract class PrivateMessageHelper {

    /**
     * Set before the dialog shows and cleared by its dismiss listener; one value shared by every
     * activity.
     */
    public static boolean dialogShowing;

    /**
     * Codes that trigger the blocking dialog; 10500007 also selects the out-of-enterprise texts.
     */
    public static boolean isBlockingErrorCode(int code) {
        return code == 10500001 || code == 10500007;
    }

    public static void enablePrivateMessage() {
        setAllowPrivateMessage(true);
    }

    /**
     * The flag is stored first, then navigation leaves the chat.
     */
    public static void disableAndExit(Activity activity) {
        setAllowPrivateMessage(false);
        ActivityNavigator.goMessageTabBackToMain(activity);
    }

    public static void setAllowPrivateMessage(boolean allow) {
        Teacher teacherNewInstance = Teacher.newInstance();
        // A null stored flag counts as not allowed: allow=false with null does nothing, while
        // allow=true with null writes 1.
        if (teacherNewInstance != null && !(allow == (teacherNewInstance.isAllowPrivateMessage != null && teacherNewInstance.isAllowPrivateMessage == 1))) {
            // Stored as the Integer 1 or 0. updateSelf, CalraTro.notifyUserChange and the
            // EnabledFlag post follow, so each change is announced exactly once.
            teacherNewInstance.isAllowPrivateMessage = Integer.valueOf(allow ? 1 : 0);
            Teacher.updateSelf();
            CalraTro.notifyUserChange();
            EventBus.getDefault().post(new EnabledFlag(allow));
        }
    }

    public static void checkAllowPrivateMessage() {
        final ApiAllowPrivateMessageState apiAllowPrivateMessageState = new ApiAllowPrivateMessageState();
        // start, end and failure do nothing, so a failed check leaves the stored flag unchanged.
        ApiAgent.request(apiAllowPrivateMessageState.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
            }
            @Override
            public void failure(String code, String message, String body) {
            }
            @Override
            public void start() {
            }
            @Override
            public void success(String code, String message, ApiObj data) {
                Boolean allowed = apiAllowPrivateMessageState.allowPrivateMessage;
                if (allowed != null) {
                    Teacher teacherNewInstance = Teacher.newInstance();
                    // Only a mismatch acts: true enables at once, while false shows the dialog on
                    // the top activity, and the flag changes only when OK is pressed.
                    if (teacherNewInstance != null && teacherNewInstance.isAllowPrivateMessage() != allowed.booleanValue()) {
                        if (allowed.booleanValue()) {
                            PrivateMessageHelper.enablePrivateMessage();
                        } else {
                            PrivateMessageHelper.showBlockedDialog(10500001, XApplication.getInstance().getTopActivity());
                        }
                    }
                }
            }
        });
    }

    /**
     * Null unless the context resolves to a PrivateMessageChatActivity that has a presenter.
     */
    public static String getCurrentSessionId(Context context) {
        Activity activity = MiscUtil.getActivity(context);
        if (activity instanceof PrivateMessageChatActivity) {
            PrivateMessagePresenter presenter = ((PrivateMessageChatActivity) activity).getPresenter();
            if (presenter != null) {
                return presenter.getSessionId();
            }
            return null;
        }
        return null;
    }

    public static void showBlockedDialog(int code, final Activity activity) {
        // All four must hold: a non-null activity that is not destroyed, no dialog already open,
        // and ClickThrottle allowing this class.
        if (activity != null && !activity.isDestroyed() && !dialogShowing && ClickThrottle.isAllowed(PrivateMessageHelper.class)) {
            dialogShowing = true;
            // Not cancelable, so only the positive button closes it; code 10500007 picks the
            // out-of-enterprise title and text, and any other code picks the
            // private-message-closed ones.
            new MaterialDialog.Builder(activity).title(code == 10500007 ? activity.getString(R.string.dialog_title_out_enterprise) : activity.getString(R.string.dialog_title_private_message_close)).content(code == 10500007 ? activity.getString(R.string.dialog_content_out_enterprise) : activity.getString(R.string.dialog_content_private_message_close)).positiveText(activity.getString(R.string.OK)).onPositive((dialog, action) -> PrivateMessageHelper.disableAndExit(activity)).dismissListener(dialogInterface -> PrivateMessageHelper.dialogShowing = false).cancelable(false).show();
        }
    }

    public static void handleSendErrorCode(String code) {
        // Codes that do not block are ignored here; PrivateMessageSender still maps them to
        // failure reasons.
        int errorCode = NumberUtil.parseInt(code);
        if (isBlockingErrorCode(errorCode)) {
            showBlockedDialog(errorCode, XApplication.getInstance().getTopActivity());
        }
    }
}
