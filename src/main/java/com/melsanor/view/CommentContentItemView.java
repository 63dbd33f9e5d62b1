/*
 * Wraps one comment text block that shows either a plain text view or a rich-text container,
 * choosing one on each setContent call. isRichText records that choice, so isOverflowing and
 * setCollapsed later act on the same text view. The parent CommentContentView creates, shows and
 * hides these items; this class only hides itself when the content is empty.
 */
package com.melsanor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsanor.R;
import com.melsanor.support.ui.CollapseTextView;

import app.span.SpanTouchListener;

public class CommentContentItemView extends LinearLayout {

    public View richTextContainer;
    public CollapseTextView normalContent;
    public CollapseTextView richTextContent;

    /**
     * Set by setContent even when the content is empty, and read by isOverflowing and
     * setCollapsed.
     */
    public boolean isRichText;

    public CommentContentItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public CommentContentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentContentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public final void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.partial_comment_content_item, this, true);
        richTextContainer = findViewById(R.id.ll_rich_text);
        normalContent = findViewById(R.id.tv_normal_content);
        richTextContent = findViewById(R.id.tv_rich_text_content);
        // Only the plain text view gets a SpanTouchListener; the rich-text view is left without
        // one.
        normalContent.setOnTouchListener(new SpanTouchListener());
    }


    /**
     * Returns isLineFit() of whichever view isRichText selects;
     * CommentContentView.checkNeedShowArrow shows the arrow when this returns false for any
     * visible item.
     */
    public boolean isOverflowing() {
        if (isRichText) {
            return richTextContent.isLineFit();
        } else {
            return normalContent.isLineFit();
        }
    }


    /**
     * 显示文字
     */
    public void setContent(boolean isRichText, CharSequence content) {
        this.isRichText = isRichText;
        // Empty or null content hides the whole item and leaves both child views as they were; the
        // parent's showItemView makes the item visible again.
        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
            return;
        }

        // Exactly one of the two views stays visible, so text from an earlier binding in the other
        // view is not shown.
        if (isRichText) {
            normalContent.setVisibility(GONE);
            richTextContainer.setVisibility(VISIBLE);
            richTextContent.setText(content);
        } else {
            normalContent.setVisibility(VISIBLE);
            richTextContainer.setVisibility(GONE);
            normalContent.setText(content);
        }
    }



    /**
     * Skipped when the chosen view is not VISIBLE; in rich-text mode this checks richTextContent
     * itself, not the container that setContent toggles.
     */
    public void setCollapsed(boolean collapsed) {
        if (isRichText) {
            if (richTextContent.getVisibility() == VISIBLE) {
                richTextContent.setCollapsed(collapsed);
            }
        } else {
            if (normalContent.getVisibility() == VISIBLE) {
                normalContent.setCollapsed(collapsed);
            }
        }
    }

}
