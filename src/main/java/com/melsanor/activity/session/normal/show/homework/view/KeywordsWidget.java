/*
 * Shows a keyword section made of a title, a hint that keywords are hidden, a text line and an
 * expandable tag view. It hides itself when the keyword list is empty. The title and hint text
 * come from XML attributes and fall back to string resources when they are empty or absent. Views
 * are looked up in initView, and the constructor then writes the title and hint into them, so
 * initView must have run before the constructor reaches those setText calls.
 */
package com.melsanor.activity.session.normal.show.homework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.support.ui.IFrameLayout;
import com.melsanor.widget.expandable.tags.ExpandableSolidTagsView;

import java.util.List;

public class KeywordsWidget extends IFrameLayout {

    public ExpandableSolidTagsView tagsView;
    public TextView hideKeywordHintView;
    public TextView keywordsView;

    public KeywordsWidget(Context context) {
        this(context, null);
    }

    public KeywordsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeywordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KeywordsWidget);
            // The typed array is recycled in finally so it is released even if reading an
            // attribute throws.
            try {
                titleName = typedArray.getString(R.styleable.KeywordsWidget_titleName);
                hideKeywordHint = typedArray.getString(R.styleable.KeywordsWidget_hideKeywordHint);
            } finally {
                typedArray.recycle();
            }
        }
        // An empty string from XML is treated the same as a missing attribute and gets the default
        // text.
        titleName = TextUtils.isEmpty(titleName) ? context.getString(com.melsanor.i18n.R.string.homework_show_hint_example_keyword)
                : titleName;
        hideKeywordHint = TextUtils.isEmpty(hideKeywordHint) ? context.getString(com.melsanor.i18n.R.string.hint_hide_keyword)
                : hideKeywordHint;

        titleView = findViewById(R.id.homework_show_hint_example_keyword);
        titleView.setText(titleName);

        // Needs hideKeywordHintView to be assigned already by initView; otherwise the field is
        // still null here.
        hideKeywordHintView.setText(hideKeywordHint);
    }

    public final TextView titleView;
    public String titleName;
    public String hideKeywordHint;

    @Override
    public int getInflateLayoutId() {
        return R.layout.include_homework_show_head_keywords;
    }

    @Override
    public void initView() {
        tagsView = findViewById(R.id.tagFlowLayout);
        tagsView.setCollapseLines(20);
        hideKeywordHintView = findViewById(R.id.tv_hide_keyword_hint);
        keywordsView = findViewById(R.id.tv_keywords);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    public void setTitleName(String titleName) {
        // The field is updated along with the view so the stored name matches what is shown.
        this.titleName = titleName;
        titleView.setText(titleName);
    }

    /**
     * A null or empty list hides the whole widget. Otherwise the content text is visible only in
     * share mode. Share mode combined with stuResultShow shows the hidden-keywords hint instead of
     * the tags. Every other case shows the tags with an expand label, which in share mode is the
     * count string formatted with the list size, so five keywords give the count string built with
     * 5.
     */
    public void showKeywords(boolean isShareMode, boolean stuResultShow, List<String> keywords, String content) {
        if (keywords == null || keywords.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            keywordsView.setText(content);
            keywordsView.setVisibility(isShareMode? View.VISIBLE : View.GONE);
            if (isShareMode && stuResultShow) {
                hideKeywordHintView.setVisibility(View.VISIBLE);
                tagsView.setVisibility(View.GONE);
            } else {
                hideKeywordHintView.setVisibility(View.GONE);
                String expandText = isShareMode ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_keyword_expand_count, keywords.size())
                        : XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homework_keyword_expand_all);
                tagsView.setExpandText(expandText);
                tagsView.setVisibility(View.VISIBLE);
                tagsView.setTags(keywords);
            }
        }
    }

}
