/*
 * Renders an answer explanation into a TextView. The link markup is split into segments, the
 * joined plain text is placed into the localized explain format string, and each link segment gets
 * a HomeworkSubmitModel span at its offset in the result. A touch listener is attached only when
 * at least one link span was set, and it is cleared otherwise, so a reused view keeps no handler
 * from earlier content.
 */
package com.melsanor.util.question.explain;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsanor.support.ui.R;

import java.util.List;

import richtext.HomeworkSubmitModel;
import richtext.ItemWidthCalculator;

/**
 * <pre>
 * desc   : 答案与解析区域绑定器
 * </pre>
 */
public abstract class AnswerExplainBinder {

    public static void setExplainText(TextView textView, String content) {
        Context context = textView.getContext();
        // An empty or null content gives no segments, so an empty string is formatted and no spans
        // are set.
        List<LinkHtmlUtils.LinkSegment> segments = LinkHtmlUtils.parseLinks(content);
        StringBuilder contentBuilder = new StringBuilder();
        for (LinkHtmlUtils.LinkSegment segment : segments) {
            contentBuilder.append(segment.text);
        }
        String text = context.getString(com.melsanor.i18n.R.string.answer_explain_colon, contentBuilder.toString());

        // 定位正文在格式化文本中的起始位置
        int start = text.lastIndexOf(contentBuilder.toString());
        SpannableString spannableString = new SpannableString(text);
        boolean hasLink = false;
        // If the joined text is not found in the formatted string, the text is shown with no link
        // spans.
        if (start >= 0) {
            int linkColor = ContextCompat.getColor(context, R.color.SubColor);
            for (LinkHtmlUtils.LinkSegment segment : segments) {
                // Segments lie back to back in the joined text, so each end becomes the next
                // start. For example, with start 5, the segments "see " and "docs" cover 5..9 and
                // 9..13.
                int end = start + segment.text.length();
                if (segment.isLink) {
                    spannableString.setSpan(new HomeworkSubmitModel(segment.href, segment.title, false, linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hasLink = true;
                }
                start = end;
            }
        }

        textView.setText(spannableString);
        if (hasLink) {
            textView.setOnTouchListener(new ItemWidthCalculator());
            // A transparent highlight keeps any selection highlight invisible over the tapped link
            // text.
            textView.setHighlightColor(Color.TRANSPARENT);
        } else {
            textView.setOnTouchListener(null);
        }
    }
}
