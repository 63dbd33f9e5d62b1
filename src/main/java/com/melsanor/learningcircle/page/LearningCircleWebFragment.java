/*
 * The web page shown in one learning-circle tab. `newInstance` packs the URL and flags into the
 * arguments. Pull-to-refresh either reloads the current page or loads the tab's start URL again.
 * The base progress view is swapped for an `XProgressBar` added to `fl_body`. Both the refresh
 * spinner and the bar are hidden once progress reaches 100.
 */
package com.melsanor.learningcircle.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melsanor.R;
import com.melsanor.activity.web.fragment.UmuWebFragment;
import com.melsanor.support.ui.XProgressBar;

/**
 * @description: Fragment
 */
public class LearningCircleWebFragment extends UmuWebFragment {

    public static LearningCircleWebFragment newInstance(String url, boolean openUrlWithNewPage) {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        // With `openUrlWithNewPage` `false`, the extra user agent is stored as null.
        extras.putString("extraUA", openUrlWithNewPage ? "WebViewScene/HomeTab" : null);
        extras.putBoolean("alwaysEnableRefresh", true);
        extras.putBoolean("openUrlWithNewPage", openUrlWithNewPage);
        // 构造Fragment
        LearningCircleWebFragment fragment = new LearningCircleWebFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    private void refreshData() {
        String currentUrl = webView.getUrl();
        // A page whose URL contains "learning-circle/my/joined" is reloaded in place. Any other
        // page, for example after navigating away from the feed, goes back to the tab's start URL.
        if (currentUrl != null && currentUrl.contains("learning-circle/my/joined")) {
            reloadPage();
        } else {
            loadPage(url);
        }
    }

    @Override
    public void onPageStartedForUrl(String url) {
        super.onPageStartedForUrl(url);
        // Refresh is turned on again at every page start, whatever state it was left in.
        refreshLayout.setEnabled(true);
    }

    @Override
    public void updateProgress(int progress) {
        // The base method is not called, so progress below 100 changes nothing here. At 100 or
        // above, the spinner stops and the bar hides.
        if (progress >= 100) {
            refreshLayout.setRefreshing(false);
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this::refreshData);
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);
        // The replacement bar is added only when the layout has `fl_body`. Otherwise the base
        // progress view is kept as it is.
        final ViewGroup viewGroup = root.findViewById(R.id.fl_body);
        if (viewGroup != null) {
            // 隐藏原来的进度条
            if (progressView != null) {
                // The old view is hidden rather than removed, so it stays in the layout but is not
                // drawn.
                progressView.setVisibility(View.GONE);
            }
            // 重新设置视图
            progressView = new XProgressBar(activity);
            // 添加到父控件中
            viewGroup.addView(progressView);
        }
    }

}
