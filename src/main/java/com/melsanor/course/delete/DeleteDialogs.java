/*
 * Builds the three dialogs used during deletion on top of DialogHelper: a plain message dialog for
 * a failed pre-check, a confirm dialog that runs a callback, and a not-allowed dialog for server
 * refusals. The last two inflate the same layout, which shows the course title with a leading
 * group icon and the message below it. They pass that view to the dialog as its custom content.
 */
package com.melsanor.course.delete;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.util.StringUtil;
import com.melsanor.R;

import app.callback3.VoidCallback;

import app.dialog3.DialogHelper;

import app.util.screen.DensityUtils;

/**
 * 删除弹框
 */
public abstract class DeleteDialogs {

    /**
     * 显示错误弹框
     * @param activity 宿主界面
     * @param title 错误标题
     * @param content 错误内容
     */
    public static void showErrorDialog(final Activity activity, String title, String content) {
        // Only a localized OK label is passed, with no callback attached.
        DialogHelper.showMessage(activity, title, content, activity.getString(com.melsanor.i18n.R.string.OK));
    }

    /**
     * 显示确认删除的弹框
     * @param activity 宿主界面
     * @param courseTitle 课程/任务标题
     * @param title 弹框标题
     * @param content 弹框内容
     * @param condirmCallback 确认删除的回调函数
     */
    public static void showConfirmDialog(final Activity activity, String courseTitle, String title, String content, VoidCallback condirmCallback) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the view goes to the dialog instead of being
        // attached here.
        View dialogContentView = inflater.inflate(R.layout.dialog_content_with_icon_title, null);

        //显示图标文本
        Drawable groupDrawable = ContextCompat.getDrawable(activity, R.drawable.group);
        // The icon is 18sp converted to pixels. Bounds must be set because a drawable drawn inside
        // text has no size until they are given.
        int iconSizePx = DensityUtils.spToPx(activity, 18f);
        groupDrawable.setBounds(0, 0, iconSizePx, iconSizePx);

        TextView titleView = dialogContentView.findViewById(R.id.tv_title);
        titleView.setText(StringUtil.getStartDrawableCharSequence(courseTitle, groupDrawable, 2));

        TextView contentView = dialogContentView.findViewById(R.id.tv_content);
        contentView.setText(content);

        // The message argument is empty because the content is shown in the custom view. The
        // lambda ignores the dialog and the button index and only runs the caller's callback,
        // which confirmDelete sets to requestDelete.
        DialogHelper.showWithListenersAndView(activity, title, "",
                activity.getString(com.melsanor.i18n.R.string.Cancel), activity.getString(com.melsanor.i18n.R.string.del),
                null, null, null,
                (dialog, which) -> {
                    condirmCallback.callback();
                },
                dialogContentView
        );
    }

    /**
     * 显示不允许删除的弹框
     * @param activity 宿主界面
     * @param courseTitle 课程/任务标题
     * @param content 弹框内容
     */
    public static void showNotAllowedDialog(Activity activity, String courseTitle, String content) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogContentView = inflater.inflate(R.layout.dialog_content_with_icon_title, null);

        //显示图标文本
        Drawable groupDrawable = ContextCompat.getDrawable(activity, R.drawable.group);
        int iconSizePx = DensityUtils.spToPx(activity, 18f);
        groupDrawable.setBounds(0, 0, iconSizePx, iconSizePx);

        TextView titleView = dialogContentView.findViewById(R.id.tv_title);
        titleView.setText(StringUtil.getStartDrawableCharSequence(courseTitle, groupDrawable, 2));

        TextView contentView = dialogContentView.findViewById(R.id.tv_content);
        contentView.setText(content);

        // Unlike the confirm dialog, this uses a fixed title, an empty first button label and no
        // listeners.
        DialogHelper.showWithListenersAndView(activity, activity.getString(com.melsanor.i18n.R.string.dialog_delete_not_title), "",
                "",
                activity.getString(com.melsanor.i18n.R.string.OK), null, null, null, null, dialogContentView
        );
    }
}
