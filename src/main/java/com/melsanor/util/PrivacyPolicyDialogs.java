/*
 * Shows the privacy-policy consent dialogs and builds their text with tappable links.
 * showPrivacyDialog chooses first-consent or update wording, and its negative button opens a
 * second dialog through showDisagreeDialog. Only agreeing in either dialog, or declining in the
 * second one, reaches the callback. buildPrivacyText adds one or two ClickableSpan links through
 * StringUtil.replaceSpan, and buildPrivacyView wraps that text in a dialog content view.
 */
package com.melsanor.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.base.BaseActivity;
import com.library.util.StableUrl;
import com.library.util.StringUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;
import app.dialog3.DialogHelper;

import java.util.ArrayList;

/**
 * 这里是关于隐私政策的对话框处理类
 */
public abstract class PrivacyPolicyDialogs {
    /**
     * Receives the user's final choice: onAgree from either dialog, or onDisagree only from the
     * second dialog. Nothing is called when the callback is null.
     */
    public interface PrivacyPolicyCallback {
        /**
         * 同意
         */
        void onAgree();

        /**
         * 不同意
         */
        void onDisagree();
    }

    /**
     * 得到内容的 SpannableString 对象
     *
     * @param activity
     * @param isUseTip  是否是隐私政策更新
     * @param sourceStr
     * @return
     */
    public static SpannableString buildPrivacyText(Activity activity, boolean isUseTip, String sourceStr) {
        // Spans are added in order: the terms link only when isUseTip is false, then the privacy
        // link. The update wording therefore gets only the privacy link.
        ArrayList<CharacterStyle> css = new ArrayList<>();
        if (!isUseTip) {
            css.add(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The page opens with sharing disabled. The normal foreground routine is
                    // turned on only when the host activity is not a BaseActivity.
                    new UmuWebActivity.WebActivityBuilder(activity, StableUrl.getTermsConditionUrl())
                            .setTitle(XApplication.getTopContext().getString(R.string.account_terms_conditions))
                            .setCanShare(false).setRunNormalForegroundRoutine(!(activity instanceof BaseActivity)).open();
                }

                /**
                 * 更新绘制状态
                 *
                 * @param ds
                 */
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Both links use SubColor with no underline, which overrides ClickableSpan's
                    // default link styling.
                    ds.setColor(ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor));
                    ds.setUnderlineText(false);
                }
            });
        }

        css.add(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new UmuWebActivity.WebActivityBuilder(activity, StableUrl.getPrivacyPolicyUrl())
                        .setTitle(XApplication.getTopContext().getString(R.string.account_privacy_policy))
                        .setCanShare(false).setRunNormalForegroundRoutine(!(activity instanceof BaseActivity)).open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(XApplication.getInstance(), com.melsanor.support.ui.R.color.SubColor));
                ds.setUnderlineText(false);
            }
        });

        SpannableString span = null;
        // If replaceSpan throws, the stack trace is printed and null is returned, and that null is
        // passed on to the dialog content view.
        try {
            span = StringUtil.replaceSpan(sourceStr, css);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return span;
    }

    public static View buildPrivacyView(Activity activity, boolean isUseTip, int stringRes) {
        return DialogHelper.createTextContentView(activity, buildPrivacyText(activity, isUseTip, activity.getString(stringRes)));
    }

    public static void notifyAgree(PrivacyPolicyCallback callback) {
        if (callback != null) {
            callback.onAgree();
        }
    }

    public static void notifyDisagree(PrivacyPolicyCallback callback) {
        if (callback != null) {
            callback.onDisagree();
        }
    }

    public static void showPrivacyDialog(Activity activity, boolean isUseTip, PrivacyPolicyCallback callback) {
        // Returns without showing anything, and without calling the callback, when the activity is
        // null, finishing or destroyed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }

        int message = R.string.dialog_content_privacy_policy_agree;
        int title = R.string.dialog_title_privacy_policy_agree;

        // Update mode uses the update title and content. Otherwise the agree title is used, with
        // the default content when isRawCn() is true and the overseas content when it is false.
        if (isUseTip) {
            message = R.string.dialog_content_privacy_policy_update;
            title = R.string.dialog_title_privacy_policy_update;
        } else if (!VersionTypeHelper.isRawCn()) {
            message = R.string.dialog_content_privacy_policy_agree_overseas;
        }

        View view = buildPrivacyView(activity, isUseTip, message);

        new MaterialDialog.Builder(activity)
                .title(activity.getString(title))
                .customView(view, false)
                .positiveText(activity.getString(R.string.account_dialog_copyright_yes))
                .negativeText(activity.getString(R.string.account_dialog_copyright_no))
                .onPositive((dialog, which) -> notifyAgree(callback))
                .onNegative((dialog1, which1) -> showDisagreeDialog(activity, isUseTip, callback))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * 不同意时候的对话框显示
     */
    public static void showDisagreeDialog(Activity activity, boolean isUseTip, final PrivacyPolicyCallback callback) {
        // Title and message follow isUseTip as in the first dialog, but there is no overseas
        // variant. Here the negative button finally calls onDisagree.
        int message = R.string.dialog_content_privacy_policy_agree_disagree;
        int title = R.string.dialog_title_privacy_policy_agree;
        if (isUseTip) {
            message = R.string.dialog_content_privacy_policy_update_disagree;
            title = R.string.dialog_title_privacy_policy_update;
        }
        View view = buildPrivacyView(activity, isUseTip, message);

        new MaterialDialog.Builder(activity)
                .title(activity.getString(title))
                .customView(view, false)
                .positiveText(activity.getString(R.string.account_dialog_copyright_yes))
                .negativeText(activity.getString(R.string.account_dialog_copyright_no))
                .onPositive((dialog1, which1) -> notifyAgree(callback))
                .onNegative((dialog, which) -> notifyDisagree(callback))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

}
