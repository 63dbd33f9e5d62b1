/*
 * Displays a description read-only, either as collapsible plain text or as rich content in a
 * MultiStateFoldedWebView. `setData` records the data and calls `switchView`, which removes the
 * other mode's view and builds the current one. Rich data then goes through `loadFullText`, and
 * `updateContent` fills the views. A fetched body that is empty falls back to the plain
 * description, so the mode can change after the fetch. The `type` attribute picks the inflated
 * text layout.
 */
package com.melsanor.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.callback.ApiCallback2;
import app.util.screen.DensityUtils;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.MultiMedia;
import com.melsanor.model.RichTextParent;
import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.view.webview.MultiStateFoldedWebView;

/**
 * Linear布局中设置描述文本和rt.
 */
public class DescShowLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * `contentView` and `descTextView` are set and cleared together; `descTextView` is the
     * `tv_desc` inside `contentView`.
     */
    public View contentView;
    /**
     * Values 1, 2 and 3 select specific text layouts and any other value the normal one; 3 also
     * removes the web view's vertical margins.
     */
    public int type;
    public RichTextParent richText;
    public String title;
    public boolean collapsible;
    public int collapseLine;

    public CollapseTextView descTextView;
    public MultiStateFoldedWebView webView;
    public boolean isRichText;

    /**
     * Read only when the web view is first created, so it must be set before rich data arrives.
     */
    public boolean webViewShowArrow = true;

    public DescShowLinearLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public DescShowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public DescShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Defaults when attributes are absent: `type` 0, collapsible, three lines when collapsed.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DescShowLinearLayout, defStyleAttr, 0);
        try {
            type = ta.getInt(R.styleable.DescShowLinearLayout_type, 0);
            collapsible = ta.getBoolean(R.styleable.DescShowLinearLayout_collapsible, true);
            collapseLine = ta.getInt(R.styleable.DescShowLinearLayout_collapseLine, 3);
        } finally {
            ta.recycle();
        }
    }

    public final void loadFullText() {
        if (richText == null) {
            return;
        }
        // Captures the record so a response for an earlier `setData` is dropped if `richText` has
        // since been replaced. The check compares references.
        final RichTextParent requested = richText;
        HttpRequestData.getMultimediaFullTextInfo((Activity) getContext(), richText.multiMediaId, new ApiCallback2<MultiMedia>() {
            @Override
            public void onStart() {
                if (webView != null) {
                    webView.showLoading();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (webView != null) {
                    webView.showError();
                }
            }

            @Override
            public void onSuccess(boolean cache, MultiMedia multiMedia) {
                if (requested != richText) {
                    return;
                }
                // With an empty body, e.g. "", the record's `desc` is shown as plain text and the
                // web view is swapped out.
                boolean empty = TextUtils.isEmpty(multiMedia.content);
                String aContent = empty ? requested.desc : multiMedia.content;
                updateContent(!empty, aContent, title);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Keeps only one mode's view attached: it removes the other mode's view and creates the needed
     * one when missing. If web view creation throws, `webView` stays null, and the null checks in
     * the other methods handle that.
     */
    public final void switchView(String newTitle, boolean isRichText) {
        if (isRichText) {
            if (contentView != null) {
                removeView(contentView);
                descTextView = null;
                contentView = null;
            }
            if (webView == null) {
                try {
                    Context context = getContext();
                    MultiStateFoldedWebView wv = new MultiStateFoldedWebView(context);
                    wv.setMinimumHeight(DensityUtils.dpToPx(context, 160));
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    if (!webViewShowArrow) {
                        // Without the arrow the web view gets a fixed 160dp height instead of
                        // wrapping its content.
                        params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 160));
                    }
                    Resources res = getResources();
                    int topAndBottomMargin = type == 3 ? 0 : res.getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_small);
                    int marginHorizontal = res.getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_normal);
                    params.setMarginStart(marginHorizontal);
                    params.setMarginEnd(marginHorizontal);
                    params.topMargin = params.bottomMargin = topAndBottomMargin;
                    addView(wv, params);
                    wv.setOnNoDataClickListener(this::loadFullText);
                    webView = wv;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (webView != null) {
                removeView(webView);
                webView = null;
            }
            if (contentView == null) {
                int layoutId;
                switch (type) {
                    case 1: {
                        layoutId = R.layout.partical_desc_show_pure_tiny_session;
                        break;
                    }
                    case 2: {
                        layoutId = R.layout.partical_desc_show_pure_imgtxt_session;
                        break;
                    }
                    case 3: {
                        layoutId = R.layout.partical_desc_show_group;
                        break;
                    }
                    default: {
                        layoutId = R.layout.partical_desc_show_pure_normal_session;
                        break;
                    }
                }
                // Inflated without a parent; the layout params are supplied by the `addView`
                // below.
                View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
                // Only the type 1 layout shows a title.
                if (type == 1 && !TextUtils.isEmpty(newTitle)) {
                    TextView titleView = view.findViewById(R.id.tv_description_title);
                    if (titleView != null) {
                        titleView.setText(newTitle);
                    }
                }
                // Every layout must contain `tv_desc`, since it is used without a null check. This
                // local shadows the `contentView` field.
                CollapseTextView contentView = view.findViewById(R.id.tv_desc);
                View arrowIv = view.findViewById(R.id.iv_session_content_arrow);
                if (arrowIv != null) {
                    contentView.setArrow(arrowIv);
                }
                // The optional text arrow toggles between the expand and collapse labels as the
                // collapsed state changes; taps reach `onClick`.
                TextView descArrow = view.findViewById(R.id.tv_desc_arrow);
                if (descArrow != null) {
                    descArrow.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.expand));
                    contentView.setOnArrowShowListener(new CollapseTextView.OnArrowShowListener() {
                        @Override
                        public void onArrowVisibilityChanged(boolean visible) {
                        }

                        @Override
                        public void onCollapsedChanged(boolean isCollapsed) {
                            descArrow.setText(isCollapsed ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.expand) : XApplication.getTopContext().getString(com.melsanor.i18n.R.string.collapse));
                        }
                    });
                    descArrow.setOnClickListener(this);
                }
                contentView.setCollapseLine(collapseLine);
                contentView.setCollapsible(collapsible);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(view, params);
                this.contentView = view;
                this.descTextView = contentView;
            }
        }
    }

    /**
     * Called by the web view once the URL load reports back, moving it to its content state.
     */
    public final void onRetryClick(Object o) {
        if (webView != null) {
            webView.showContent();
        }
    }

    /**
     * Null data is ignored and leaves the current display as it was. The title is stored for the
     * asynchronous path.
     */
    public void setData(RichTextParent data, String newTitle) {
        if (data == null) {
            return;
        }

        richText = data;
        title = newTitle;
        isRichText = data.isRichText();
        switchView(newTitle, isRichText);

        if (isRichText) {
            loadFullText();
            return;
        }

        // Plain records need no fetch and are shown immediately.
        updateContent(false, data.desc, newTitle);
    }

    /**
     * Calls `switchView` again because the fallback in `loadFullText` can turn rich data into
     * plain display.
     */
    public final void updateContent(boolean isRichText, String content, String newTitle) {
        switchView(newTitle, isRichText);
        if (isRichText) {
            if (contentView != null) {
                contentView.setVisibility(GONE);
            }
            if (webView != null) {
                webView.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(content)) {
                    webView.loadUrl(content, this::onRetryClick);
                }
            }
        } else {
            if (contentView != null) {
                contentView.setVisibility(VISIBLE);
            }
            if (webView != null) {
                webView.setVisibility(GONE);
            }
            // content may be null here, so it is trimmed only when present.
            descTextView.setText(content == null ? "" : content.trim());
        }

        // For group data the text section is hidden when the description is empty, instead of
        // showing a blank block.
        if (richText instanceof GroupInfo && contentView != null) {
            contentView.setVisibility(isRichText ? GONE : (TextUtils.isEmpty(descTextView.getText()) ? GONE : VISIBLE));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_desc_arrow) {
            // Toggles the collapsed state that the arrow label mirrors.
            descTextView.setCollapsed(!descTextView.isCollapsed());
        }
    }

    /**
     * Affects only a web view created after this call.
     */
    public void setWebViewShowArrow(boolean webViewShowArrow) {
        this.webViewShowArrow = webViewShowArrow;
    }
}
