/*
 * Hosts a WebView inside a MultiStateLayout and folds it. After a page finishes loading, the
 * measured height is compared with this view's minimum height; if it is larger, the WebView is
 * clamped to that minimum and an arrow below it switches between full and folded height. Links
 * tapped in the page are opened through UmuWebActivity instead of in place. loadUrl resets the
 * fold before each load.
 */
package com.melsanor.view.webview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.library.util.TouchDelegateUtil;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.widget.recycle.MultiStateLayout;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.MiscUtil;

import app.callback3.ObjectCallback;
import app.callback3.VoidCallback;

import app.util.screen.DensityUtils;

import web.WebViewController;

/**
 * MultiStateLayout 用于展示空视图，错误，重试的流程
 *
 * 支持 shouldOverrideUrlLoading
 *
 * 支持折叠：内容高度超过最小高度时显示展开箭头
 */
public class MultiStateFoldedWebView extends MultiStateLayout implements View.OnClickListener {
    public VoidCallback noDataCallback;
    public WebView webView;
    public WebViewController webController;
    public ImageView expandArrow;
    /**
     * Last scroll range accepted by updateFoldState, in pixels; 0 means none since the last
     * resetLayout.
     */
    public float contentHeight;

    public void initView(Context context) {
        webView = new WebView(context);
        webController = new WebViewController(webView);
        webController.init();

        webView.setVerticalScrollBarEnabled(false);
        webView.setEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            // 页面加载完成后延迟读取内容高度
            private void onPageSettled() {
                int scrollRange = getScrollRange(MultiStateFoldedWebView.this);
                UMULog.d("MultiStateFoldedWebView", "onPageFinished computeVerticalScrollRange(): " + scrollRange);
                updateFoldState(scrollRange);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load schedules its own read 200 ms later, so a quick reload can
                // call updateFoldState twice; the second call is ignored if the range is
                // unchanged.
                view.postDelayed(this::onPageSettled, 200 );
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    new UmuWebActivity.WebActivityBuilder(context, url).setCanShare(false).open();
                }
                // Returns true for every URL, including empty ones, so the WebView never navigates
                // away from the loaded page; only non-empty URLs open a new screen, with sharing
                // disabled.
                return true;
            }
        });
        LinearLayout mWebContainer = new LinearLayout(getContext());
        mWebContainer.setOrientation(LinearLayout.VERTICAL);
        mWebContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        expandArrow = new ImageView(getContext());
        LinearLayout.LayoutParams expandArrowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        expandArrowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        expandArrow.setImageResource(R.drawable.icon_arrows_below);
        mWebContainer.addView(expandArrow, expandArrowParams);
        expandArrow.setOnClickListener(v -> toggleFold(v));
        // resetLayout writes to the WebView's layout params and to expandArrow, so it can run only
        // after both exist and the WebView has been added; it starts the arrow hidden and
        // unselected.
        resetLayout();
        setContentView(mWebContainer);
    }

    public MultiStateFoldedWebView(Context context) {
        super(context);
        initView(context);
    }

    public MultiStateFoldedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiStateFoldedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onProgressBarAdded(ViewGroup progressBar) {
        if (progressBar != null) {
            // The progress view gets the same minimum height that the web content is folded to.
            progressBar.setMinimumHeight(getMinimumHeight());
        }
    }

    @Override
    public void onClick(View v) {
        if (noDataCallback != null) {
            noDataCallback.callback();
        }
    }

    @Override
    public void updateState() {
        super.updateState();
        // In states 2 and 3 the whole layout gets a selectable background and routes taps to
        // onClick, which runs noDataCallback if set; every other state removes both.
        if (state == 2 || state == 3) {
            setBackgroundResource(MiscUtil.getSelectableBackground(getContext()));
            setOnClickListener(MultiStateFoldedWebView.this);
        } else {
            setBackground(null);
            setOnClickListener(null);
        }
    }

    public static int getScrollRange(MultiStateFoldedWebView view) {
        return view.computeVerticalScrollRange();
    }

    public void setOnNoDataClickListener(VoidCallback noDataCallback) {
        this.noDataCallback = noDataCallback;
    }

    /**
     * 注意，只有网页整体的内容高度，大于了控件的最小高度，才需要折叠。
     * <p>
     * 否则，整体内容都展示，不需要展开箭头。
     */
    public void updateFoldState(float height) {
        // Non-positive or unchanged heights are ignored. resetLayout clears contentHeight, so a
        // reload with the same range folds again.
        if (height <= 0 || height == contentHeight) {
            return;
        }
        contentHeight = height;
        if (null == expandArrow) {
            return;
        }
        // Example: with a minimum height of 300 px, a range of 1200 shows the arrow, widens its
        // touch area by 10 dp on each side and clamps the WebView to 300 px; a range of 250 hides
        // the arrow and leaves the WebView height unchanged.
        if (height > getMinimumHeight()) {
            expandArrow.setVisibility(View.VISIBLE);
            int dP10 = DensityUtils.dpToPx(getContext(), 10);
            TouchDelegateUtil.expandViewTouchDelegate(expandArrow, dP10, dP10, dP10, dP10);
            setWebHeight(getMinimumHeight());
        } else {
            expandArrow.setVisibility(View.GONE);
        }
    }

    public void resetLayout() {
        ViewGroup.LayoutParams mWebListParams = webView.getLayoutParams();
        mWebListParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(mWebListParams);
        expandArrow.setRotation(0);
        expandArrow.setSelected(false);
        expandArrow.setVisibility(View.GONE);
        contentHeight = 0;
    }

    private void toggleFold(View view) {
        // The arrow's selected flag marks the expanded state: a tap while unselected expands to
        // WRAP_CONTENT and turns the arrow 180 degrees; the next tap folds back to the minimum
        // height.
        if (!expandArrow.isSelected()) {
            expandArrow.setSelected(true);
            expandArrow.setRotation(180);
            setWebHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            view.setSelected(false);
            expandArrow.setRotation(0);
            setWebHeight(getMinimumHeight());
        }
    }

    /**
     * height is a pixel value or a LayoutParams constant such as WRAP_CONTENT; setting the params
     * again requests a new layout pass.
     */
    public void setWebHeight(int height) {
        if (webView != null) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = height;
            webView.setLayoutParams(params);
        }
    }

    public void loadUrl(String url, ObjectCallback callback) {
        // Resetting first clears the previous page's fold and contentHeight, so the new page is
        // measured afresh. A null URL shows the empty state, while an empty string is still passed
        // to the controller.
        resetLayout();
        if (url == null) {
            showEmpty();
        } else {
            webController.loadUrl(url, callback);
        }
    }
}
