/*
 * Static helpers for the message screens. getVisibleMessageTypes builds the list of every
 * MessageType except HOME, and countUnread sums the unread counts over that list. The other two
 * helpers style a TextView from a UniversalMessageInfoText: buildColoredText colors the text, and
 * applyBackgroundStyle chooses between a plain look and a rounded badge. No state is shared, so
 * the methods can be called in any order.
 */
package com.melsanor.activity.home.msg.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.library.util.ColorUtil;
import com.melsanor.model.msg.UniversalMessageInfoText;
import com.melsanor.service.main.UnreadMessageCount;

import drawable.DrawableFactory;
import app.util.screen.DensityUtils;

public abstract class MessageViewHelper {

    /**
     * 获取除 HOME 以外的消息类型
     */
    public static MessageConstant.MessageType[] getVisibleMessageTypes() {
        MessageConstant.MessageType[] types = MessageConstant.MessageType.values();
        // The array is one slot shorter than values() because only the HOME constant is skipped,
        // so the loop fills it exactly.
        MessageConstant.MessageType[] visibleTypes = new MessageConstant.MessageType[types.length - 1];
        int index = 0;
        for (MessageConstant.MessageType type : types) {
            if (type == MessageConstant.MessageType.HOME) {
                continue;
            }
            visibleTypes[index++] = type;
        }
        return visibleTypes;
    }

    /**
     * HOME is left out of the total because it is not in the visible list. For example, with two
     * visible types reporting 3 and 4, the result is 7.
     */
    public static int countUnread(UnreadMessageCount item) {
        int totalCount = 0;
        MessageConstant.MessageType[] types = MessageViewHelper.getVisibleMessageTypes();
        for (MessageConstant.MessageType type : types) {
            totalCount += type.getCount(item);
        }
        return totalCount;
    }

    /**
     * Returns null when the info is null or its text is empty. Otherwise the text is returned,
     * with a foreground color span over the whole string only when a text color is given.
     */
    public static SpannableString buildColoredText(TextView tvTitle, UniversalMessageInfoText text) {
        if (text == null) {
            return null;
        }

        Context context = tvTitle.getContext();
        String string = text.getText();
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        SpannableString result = new SpannableString(string);
        String textColor = text.getTextColor();
        if (!TextUtils.isEmpty(textColor)) {
            result.setSpan(new ForegroundColorSpan(ColorUtil.getColor(context, textColor)), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * textSize is used for the plain style when there is no background color or no info. textSize2
     * is used when a rounded background is drawn. Both are applied in sp.
     */
    public static void applyBackgroundStyle(TextView textView,
                                            int textSize, int textSize2,
                                            UniversalMessageInfoText info) {

        String backgroundColor = info != null ? info.getBackgroundColor() : null;

        if (TextUtils.isEmpty(backgroundColor)) {
            // 恢复默认样式

            textView.setBackground(null);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            // Clears the padding so a TextView reused after showing a badge drops the badge
            // insets.
            textView.setPaddingRelative(0, 0, 0, 0);
            return;
        }

        @ColorInt int color = ColorUtil.getColor(textView.getContext(), backgroundColor);
        Context context = textView.getContext();
        // The corner radius is 4dp converted to pixels. The same rounded drawable serves both
        // selector states, so the badge looks the same when pressed.
        float radius = (float) DensityUtils.dpToPx(context, 4F);
        // 设置背景
        textView.setBackground(DrawableFactory.createSelector(DrawableFactory.createRoundRect(color, 0, 0, radius),
                DrawableFactory.createRoundRect(color, 0, 0, radius)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize2);
        // The badge insets are 6dp on the start and end sides and 2dp on the top and bottom, set
        // relative to layout direction.
        int paddingH = (int) DensityUtils.dpToPx(context, 6F);
        int paddingV = (int) DensityUtils.dpToPx(context, 2F);
        // 设置padding
        textView.setPaddingRelative(paddingH, paddingV, paddingH, paddingV);
    }

}
