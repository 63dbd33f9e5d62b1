/*
 * Shows a swipeable photo gallery with a "current/total" counter, a back button and a download
 * button, using the paging and saving logic of PhotoBrowseBaseActivity. A single tap on the pager
 * hides or shows the toolbar together with the system bars, and selecting another page brings both
 * back. When the activity finishes, it reports the page last shown in the "position" result extra.
 */
package com.melsanor.activity.common.photo.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

public class PhotoBrowseActivity extends PhotoBrowseBaseActivity {

    public TextView titleView;
    public View toolbar;
    public boolean toolbarHidden;
    public int total;
    public String trackGroupId;

    @Override
    public void finish() {
        // Uses currentPage, which the base page listener updates before any subclass hook runs, so
        // the result matches the last page on screen.
        Intent intent = new Intent();
        intent.putExtra("position", currentPage);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public String getTrackGroupId() {
        return trackGroupId;
    }

    @Override
    public void initData() {
        super.initData();
        // total is fixed here, and the title counter reuses it on every page change: page index 2
        // of 5 shows "3/5".
        total = imageUrls.size();
        // With a single photo the "1/1" counter is hidden; INVISIBLE keeps its space in the
        // toolbar layout.
        if (total == 1) titleView.setVisibility(View.INVISIBLE);
        setTitleText((currentPage + 1) + "/" + total);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.ll_toolbar);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_download) {
            requestSavePhoto();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nothing to show, the activity finishes before inflating the layout or touching
        // window settings.
        if (imageUrls == null || imageUrls.isEmpty()) {
            finish();
            return;
        }

        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);

        setContentView(R.layout.activity_photo_browse);

        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        WindowInsetsUtil.setInsetsPaddingListener(toolbar, false, true, false, false, true, false);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        trackGroupId = intent.getStringExtra("trackGroupId");
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        setTitleText((position + 1) + "/" + total);
        // Any page change shows the toolbar and system bars again, even if a tap had hidden them.
        setToolbarHidden(false);
    }

    @Override
    public void onViewPagerSingleTap(View v) {
        super.onViewPagerSingleTap(v);
        // Flips the stored flag, so repeated taps alternate between hide and show.
        setToolbarHidden(!this.toolbarHidden);
    }

    public final void setTitleText(String text) {
        // The view may not be bound yet, and empty text leaves the previous title in place.
        if (titleView != null && !TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    public final void setToolbarHidden(boolean toolbarHidden) {
        this.toolbarHidden = toolbarHidden;
        if (toolbar != null) {
            toolbar.setVisibility(toolbarHidden ? View.GONE : View.VISIBLE);
        }

        // The system bars follow the toolbar, so the full-screen view hides both together.
        Window window = getWindow();
        if (toolbarHidden) {
            WindowInsetsUtil.hideSystemBars(window);
        } else {
            WindowInsetsUtil.showSystemBars(window);
        }
    }
}
