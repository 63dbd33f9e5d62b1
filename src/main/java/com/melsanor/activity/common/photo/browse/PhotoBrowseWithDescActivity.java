/*
 * Shows a photo pager in which each page has a description in a collapsible text view next to the
 * toolbar. Photo data arrives as a PhotoInfo list taken from CacheHolder by the intent's
 * "large_data_id", and imageUrls is built from it in the same order; the start page comes from the
 * "index" extra. The toolbar and description show and hide together with the system bars, and hide
 * by themselves 5 seconds after being shown. Touching the description holds them up until it is
 * collapsed again or fits its lines. On a configuration change the list is put back into
 * CacheHolder for the recreated activity.
 */
package com.melsanor.activity.common.photo.browse;

import app.session.host.CacheHolder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.bean.PhotoInfo;
import com.melsanor.support.ui.CollapseTextView;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import java.util.ArrayList;

/**
 * 带描述的图片预览界面
 */
public class PhotoBrowseWithDescActivity extends PhotoBrowseBaseActivity {

    /**
     * PhotoInfo list parallel to imageUrls; it is also kept in the saved bundle under
     * "photoInfos".
     */
    public ArrayList photoInfos;
    public CollapseTextView descView;
    public TextView titleView;
    public View toolbar;
    public boolean toolbarShown;

    /**
     * Hides the toolbar and description but not the system bars, and is skipped once the activity
     * is finishing.
     */
    public Runnable hideToolbarTask = new Runnable() {
        @Override
        public void run() {
            if (activity != null && activity.isFinishing()) {
                return;
            }
            toolbarShown = false;
            toolbar.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        }
    };

    private void resetAndToggleToolbar() {
        // Forcing the flag to false makes the toggle end in the shown state and restart the
        // 5-second hide timer.
        this.toolbarShown = false;
        toggleToolbar();
    }

    private void toggleToolbar() {
        this.toolbarShown = !this.toolbarShown;
        toolbar.setVisibility(toolbarShown ? View.VISIBLE : View.GONE);
        descView.setVisibility(toolbarShown ? View.VISIBLE : View.GONE);

        Handler handler = getHandler();
        // Each toggle cancels the pending hide, so only showing starts a fresh countdown.
        handler.removeCallbacks(hideToolbarTask);
        if (toolbarShown) {
            handler.postDelayed(hideToolbarTask, 5000);
        }

        Window window = getWindow();
        if (toolbarShown) {
            WindowInsetsUtil.showSystemBars(window);
        } else {
            WindowInsetsUtil.hideSystemBars(window);
        }
    }

    public final PhotoInfo getCurrentPhotoInfo() {
        if (photoInfos == null || photoInfos.isEmpty()) return null;
        // Clamps the page into the list: currentPage 5 with 3 items reads item 2, and a negative
        // page reads item 0.
        int index = Math.max(0, currentPage);
        index = Math.min(index, photoInfos.size() - 1);
        return (PhotoInfo) photoInfos.get(index);
    }

    public final void scheduleAutoHide() {
        // Does nothing while the toolbar is hidden.
        if (!this.toolbarShown) return;
        Handler handler = getHandler();
        handler.removeCallbacks(hideToolbarTask);
        // Waits one collapse animation plus 10 ms. If the description is then still expanded and
        // does not fit, the toolbar stays up with no timer; otherwise it is shown again with a new
        // 5-second hide.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!descView.isLineFit()
                        && !descView.isCollapsed()) {
                    return;
                }
                resetAndToggleToolbar();
            }

        }, descView.getAnimatorDuration() + 10L);
    }

    @Override
    public void initData() {
        super.initData();
        // Fills the title and description for the start page directly.
        onPageSelected(currentPage);
        // Then shows the toolbar and starts its hide timer.
        resetAndToggleToolbar();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        descView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press on the description cancels the hide, so the toolbar stays up
                        // while the text is read or expanded.
                        getHandler().removeCallbacks(hideToolbarTask);
                        break;
                    case MotionEvent.ACTION_UP:
                        scheduleAutoHide();
                        break;
                }
                // Returning false lets the text view still handle the touch itself.
                return false;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.ll_toolbar);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            exitBrowser();
        } else if (id == R.id.iv_download) {
            // Restarts the auto-hide timing before the save permission flow.
            scheduleAutoHide();
            requestSavePhoto();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the list saved in onSaveInstanceState; CacheHolder is the other source.
            photoInfos = (ArrayList) savedInstanceState.getSerializable(KEY_PHOTO_INFOS);
        }
        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);

        setContentView(R.layout.activity_photo_browse_with_desc);

        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        WindowInsetsUtil.setInsetsPaddingListener(toolbar, false, true, false, false, true, false);
        WindowInsetsUtil.setInsetsPaddingListener(descView, false, false, false, true, true, false);
    }

    @Override
    public void onDestroy() {
        getHandler().removeCallbacks(hideToolbarTask);
        // Only on a configuration change is the list put back under the same "large_data_id", for
        // the recreated activity to read in onIntentEvent.
        if (isChangingConfigurations()) {
            int id = getIntent().getIntExtra("large_data_id", 0);
            CacheHolder.getInstance().putObject(id, photoInfos);
        }
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // 获得数据
        int id = intent.getIntExtra("large_data_id", 0);
        //noinspection unchecked
        photoInfos = (ArrayList) CacheHolder.getInstance().takeObject(id);

        imageUrls = new ArrayList();
        if (photoInfos != null) {
            for (Object entry : photoInfos) {
                PhotoInfo photoInfo = (PhotoInfo) entry;
                imageUrls.add(photoInfo.imgUrl);
            }
        }
        // "index" replaces the base class's "position" and is clamped the same way: index 4 with 2
        // photos becomes 1.
        currentPage = intent.getIntExtra("index", 0);
        if (photoInfos != null && !photoInfos.isEmpty()) {
            currentPage = Math.min(Math.max(0, currentPage), photoInfos.size() - 1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Uses currentPage, already set by the base listener, rather than position: page 0 of 3
        // shows "1/3".
        titleView.setText((currentPage + 1) + "/" + photoInfos.size());
        PhotoInfo photoInfo = getCurrentPhotoInfo();
        if (photoInfo != null) {
            descView.setText(photoInfo.desc);
        }
        // Each page change refreshes the auto-hide if the toolbar is up.
        scheduleAutoHide();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PHOTO_INFOS, photoInfos);
    }

    @Override
    public void onViewPagerSingleTap(View v) {
        // Does not call super, because the base hook is empty.
        toggleToolbar();
    }

    private static final String KEY_PHOTO_INFOS = "photoInfos";

}
