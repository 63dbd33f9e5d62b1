/*
 * Lets a host or assistant refuse or allow a student's enrollment request from the message list.
 * The enrollStatus string on the inherited msgInfo drives the buttons and the title prefix. Values
 * 5 to 8 hide both buttons; 5 or 6 prefix the title with an allowed hint and 7 or 8 with a refused
 * hint, in the Text2 color. A button press posts an audit for enrollId. On success the local
 * status becomes 5 for allow or 7 for refuse, and the callback is invoked with null.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.http.api.body.ApiPlanetEnrollAudit;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.callback3.ObjectCallback;
import app.span.NullSafeSpannableBuilder;

/**
 * 主持人或助教-学生申请报名参加活动
 *
 */
public class MsgPlanetManagerEnrollToBeAudited extends MsgPlanetBase {
    /**
     * Single shared instance returned by getDefault. Being volatile lets the double-checked
     * locking publish it fully built.
     */
    private static volatile MsgBase defaultInstance;

    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgPlanetManagerEnrollToBeAudited.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgPlanetManagerEnrollToBeAudited();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public String getLeftButtonText(Activity activity) {
        // Both labels come from the same showButton check, so the two buttons are offered together
        // or not at all.
        boolean show = showButton();
        if (show) {
            return activity.getString(R.string.refuse);
        }
        return null;
    }

    @Override
    public void onLeftButtonClick(Activity activity, ObjectCallback callback) {
        // Refuse maps to pass = false in the audit request.
        audit(activity, false, callback);
    }

    @Override
    public String getRightButtonText(Activity activity) {
        boolean show = showButton();
        if (show) {
            return activity.getString(R.string.Allow);
        }
        return null;
    }

    @Override
    public void onRightButtonClick(Activity activity, ObjectCallback callback) {
        // Allow maps to pass = true.
        audit(activity, true, callback);
    }

    /**
     * 是否显示按钮
     *
     * @return true显示，false隐藏
     */
    private boolean showButton() {
        // Example: a status of "7" parses to 7 and hides the buttons, while "2" parses to 2 and
        // keeps them.
        int enrollStatus = NumberUtil.parseInt(msgInfo.enrollStatus);
        boolean show;
        switch (enrollStatus) {
            case 5:
            case 6:
            case 7:
            case 8:
                show = false;
                break;
            default:
                show = true;
        }
        return show;
    }

    @Override
    public int getViewType() {
        return 18;
    }

    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {
        NullSafeSpannableBuilder spannableString = new NullSafeSpannableBuilder();
        SpannableString statusHint = null;
        int enrollStatus = NumberUtil.parseInt(msgInfo.enrollStatus);
        // Statuses outside 5 to 8 hit no case. statusHint stays null, and the title starts
        // directly with the name.
        switch (enrollStatus) {
            case 5:
            case 6:
                statusHint = new SpannableString(context.getString(R.string.message_enroll_check_allowed_start));
                int colorText2 = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2);
                statusHint.setSpan(new ForegroundColorSpan(colorText2), 0, statusHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 7:
            case 8:
                statusHint = new SpannableString(context.getString(R.string.message_enroll_check_refused_start));
                colorText2 = ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2);
                statusHint.setSpan(new ForegroundColorSpan(colorText2), 0, statusHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        if (statusHint != null) {
            spannableString.append(statusHint);
            spannableString.append(" ");
        }
        spannableString.append(msgObj.getNameStringBuilder(context));
        // No arguments are formatted into this sentence, unlike the paid request message, which
        // adds payAmount.
        String placeHolder = context.getString(R.string.message_title_planet_manage_enroll_to_be_audited);
        spannableString.append(placeHolder);
        return spannableString;
    }

    private void audit(Activity activity, boolean isAllow, ObjectCallback callback) {
        ApiPlanetEnrollAudit body = new ApiPlanetEnrollAudit();
        body.enrollId = msgInfo.enrollId;
        // pass carries the decision, and enrollId, copied from the message, names the request
        // being decided.
        body.pass = isAllow;
        ApiObj obj = body.buildApiObj();
        ApiAgent.request(obj, new ApiCallback() {
            @Override
            public void start() {
                // The progress bar appears only for BaseActivity hosts.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void end() {
                boolean isFinishing = activity.isFinishing();
                // Hiding is skipped when the activity is finishing, so no view work is done on an
                // activity being closed.
                if (!isFinishing && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }

            @Override
            public void success(String url, String json, ApiObj apiObj) {
                // If the activity is finishing, the stored status and the callback are both left
                // alone, even though the request succeeded.
                boolean isFinishing = activity.isFinishing();
                if (isFinishing) {
                    return;
                }
                // 更新状态
                int status = isAllow ? 5 : 7;
                // Writing 5 or 7 makes later showButton calls return false and makes getTitle add
                // the matching allowed or refused prefix.
                msgInfo.enrollStatus = String.valueOf(status);

                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void failure(String url, String code, String message) {

            }
        });
    }
}
