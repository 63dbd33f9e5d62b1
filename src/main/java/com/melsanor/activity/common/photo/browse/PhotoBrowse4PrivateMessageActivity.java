/*
 * Pages through the images of a private message and lets the user switch an image to its raw
 * version or save it. The image list arrives through CacheHolder under the intent's
 * "large_data_id" key, and the start page is clamped to the list. Each page change updates the
 * "n/total" title and checks on a background thread whether the raw image is cached. If it is, the
 * page switches to raw at once. A cover holding the watch-raw button is shown and hidden again
 * after five seconds. Leaving by tap or back key returns the whole list, including each image's
 * showRaw flag.
 */
package com.melsanor.activity.common.photo.browse;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.base.BaseActivity;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.business.common.ai.business.adapter.PhotoWithWatchRawPagerAdapter;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import java.util.ArrayList;

import app.dialog3.ClickThrottle;

import app.source.AuthGatewayFactory;

/**
 * 私信图片预览
 */
public class PhotoBrowse4PrivateMessageActivity extends BaseActivity implements
        PhotoWithWatchRawPagerAdapter.Host {


    public View coverView;
    public TextView watchRawButton;
    public UMUViewPager viewPager;
    public TextView titleView;
    public View downloadButton;

    public ArrayList<ImageInfo> imageInfos;

    public boolean isShowingCover;

    /**
     * Posted by toggleCover; it does nothing once the activity is finishing, otherwise it clears
     * the flag and hides the cover.
     */
    public Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if(activity != null && activity.isFinishing()) {
                return;
            }
            isShowingCover = false;
            coverView.setVisibility(View.GONE);
        }
    };

    public PhotoWithWatchRawPagerAdapter adapter;
    public int currentPage;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {

        // With no list no adapter is set, and the title reads "1/0".
        if (imageInfos != null) {
            adapter = new PhotoWithWatchRawPagerAdapter(this, imageInfos);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPage);
        }
        updateTitle();
        // Runs the per-page logic once for the starting page, so the title and cover do not wait
        // for a page change.
        onPageSelected(currentPage);
    }

    @Override
    public void initListener() {
        super.initListener();
        downloadButton.setOnClickListener(this);
        watchRawButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is updated first, because onPageSelected reads the current image
                // through getCurrentImageInfo.
                currentPage = position;
                PhotoBrowse4PrivateMessageActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The back key returns the same result as a tap on the image.
        onKeyBack(this::finishWithResult);
    }

    @Override
    public void initView() {
        super.initView();
        coverView = findViewById(R.id.ll_cover);
        watchRawButton = findViewById(R.id.tv_watch_raw);
        watchRawButton.setText(getString(com.melsanor.i18n.R.string.watch_raw));
        titleView = findViewById(R.id.tv_title);
        downloadButton = findViewById(R.id.iv_download);
        viewPager = findViewById(R.id.vp_photo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if(viewId == R.id.iv_download) {
            requestDownload();
        } else if(viewId == R.id.tv_watch_raw) {
            watchRaw();
        }
    }

    private void requestDownload() {
        showProgressBar();
        // The progress bar goes up before the permission request; saveCurrentImage is passed as
        // the callback that does the saving.
        MiscUtil.requestAlbumWrite(activity, true, this::saveCurrentImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isShowingCover = savedInstanceState.getBoolean("isShowingCover", false);
            currentPage = savedInstanceState.getInt("currentPage", 0);
            imageInfos = (ArrayList<ImageInfo>) savedInstanceState.getSerializable("imgInfos");
        }

        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);
        //初始化视图
        setContentView(R.layout.activity_photo_browse_4_private_message);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        WindowInsetsUtil.setInsetsMarginListener(coverView, false, false, false, true, true, false);
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        int key = intent.getIntExtra("large_data_id", 0);
        imageInfos = (ArrayList<ImageInfo>) CacheHolder.getInstance().takeObject(key);
        currentPage = intent.getIntExtra("position", 0);
        if (imageInfos != null && !imageInfos.isEmpty()) {
            // For example, position 7 with 3 images becomes 2, and -1 becomes 0; a null or empty
            // list keeps the position as given.
            currentPage = Math.min(Math.max(0, currentPage), imageInfos.size() - 1);
        }
    }

    public final ImageInfo getCurrentImageInfo() {
        if (imageInfos == null || imageInfos.isEmpty()) {
            return null;
        }
        // Clamped again because currentPage may come from saved state or the pager rather than
        // onIntentEvent.
        int pos = Math.min(Math.max(0, currentPage), imageInfos.size() - 1);

        return imageInfos.get(pos);
    }

    public void onPageSelected(int position) {

        updateTitle();

        ImageInfo info = getCurrentImageInfo();
       // With no image, or one already raw, hideCover still shows the cover briefly, with the
       // watch-raw button hidden.
       if(info == null || info.isShowRawUrl()) {
           hideCover();
           return;
       }

        // The cache lookup runs off the main thread; its result is handled back on the UI thread
        // by onRawCheckedResult.
        OS.async(() -> checkRawCached(info, position));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowingCover", isShowingCover);
        outState.putInt("currentPage", currentPage);
        outState.putSerializable("imgInfos", imageInfos);
    }

    @Override
    public void onDestroy() {
        // Removes any pending hide so the runnable cannot touch the cover after destruction.
        getHandler().removeCallbacks(hideCoverRunnable);

        if (isChangingConfigurations()) {
            int key = getIntent().getIntExtra("large_data_id", 0);
            // On a configuration change the list is put back under the same key, so a later
            // takeObject with that key can find it.
            CacheHolder.getInstance().putObject(key, imageInfos);
        }
        super.onDestroy();
    }

    @Override
    public void onTap() {
        finishWithResult();
    }

    public void finishWithResult() {
        Intent data = new Intent();
        // The caller gets the full list, so pages switched to raw here keep showRaw set.
        data.putExtra("resultInfo", imageInfos);
        setResult(RESULT_OK, data);
        finish();
    }


    public final void updateTitle() {
        // For example, the first page of five images reads "1/5".
        String format = (currentPage + 1) + "/" + (imageInfos == null ? 0 : imageInfos.size());
        titleView.setText(format);
    }


    public final void watchRaw() {
        if (!ClickThrottle.allow("watchRaw")) {
            return;
        }
        // Uses the pager's own position and checks it against the list before indexing.
        int pos = viewPager.getCurrentItem();
        if (imageInfos == null || imageInfos.size() <= pos) {
            return;
        }
        ImageInfo imageInfo = imageInfos.get(pos);
        // The flag is set before loading, so the returned list marks the image as raw even if the
        // load reports failure.
        imageInfo.showRaw = true;

        showProgressBar();

        adapter.loadRawImage(pos, resource -> onWatchRawResult((Boolean) resource));
    }

    public final void onWatchRawResult( Boolean resource) {
        hideProgressBar();
        // The button is hidden only on a Boolean true; the progress bar is hidden in every case.
        if(resource != null && resource) {
            watchRawButton.setVisibility(View.GONE);
        }
    }

    public final void checkRawCached(ImageInfo info, int position) {
        boolean cached = AuthGatewayFactory.create().isCached(activity, info.getRawUrl());
        OS.runOnUiThread(() -> onRawCheckedResult(cached, info, position));
    }

    /**
     * The position is the one captured when the check began, so a cached raw image is loaded for
     * that page even if the user has moved on.
     */
    public final void onRawCheckedResult(boolean cached, ImageInfo info, int position) {
        if (!cached) {
            hideCover();
            return;
        }

        info.showRaw = true;
        adapter.loadRawImage(position, null);
        watchRawButton.setVisibility(View.GONE);
        hideCover();
    }

    public final void saveCurrentImage() {
        final int pos = viewPager.getCurrentItem();
        if (imageInfos == null || imageInfos.size() <= pos) {
            hideProgressBar();
            return;
        }
        ImageInfo imageInfo = imageInfos.get(pos);
        String url = imageInfo.getRawUrl();

        // The throttle key includes the URL, so repeated taps on the same image are limited
        // separately from other images.
        if (TextUtils.isEmpty(url) || !ClickThrottle.allow("download:" + url)) {
            hideProgressBar();
            return;
        }
        ImageUtil2.loadCachedImageDefault(activity, url, resource -> onSaveResult(imageInfo, pos, resource));
    }

    public final void onSaveResult(ImageInfo imageInfo, int pos, Object resource) {
        // The loader's result is read as a String; null or empty counts as a failed save.
        if (TextUtils.isEmpty((String) resource)) {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.share_save_failure));
            hideProgressBar();
            return;
        }
        // A successful save also switches that page to the raw image and hides the watch-raw
        // button.
        if (!imageInfo.isShowRawUrl()) {
            imageInfo.showRaw = true;
            adapter.loadRawImage(pos, null);
            watchRawButton.setVisibility(View.GONE);
        }

        hideProgressBar();
        ToastUtil.showText(getString(com.melsanor.i18n.R.string.save_photo_successful));
    }

    /**
     * 重置状态后切换提示层
     * 提示层会显示，并在延时后自动隐藏
     */
    public final void hideCover() {
        isShowingCover = false;
        toggleCover();
    }

    public final void toggleCover() {
        // Each call flips the state. When the cover is shown, the watch-raw button appears only if
        // the current image is not yet raw.
        isShowingCover = !isShowingCover;
        coverView.setVisibility(isShowingCover ? View.VISIBLE : View.GONE);
        if (isShowingCover) {
            ImageInfo imageInfo = getCurrentImageInfo();
            boolean hasShowRaw = imageInfo != null && imageInfo.isShowRawUrl();
            watchRawButton.setVisibility(hasShowRaw ? View.GONE : View.VISIBLE);
        }
        Handler handler = getHandler();
        // Any pending hide is cancelled first, so showing the cover again restarts the full 5000
        // ms delay.
        handler.removeCallbacks(hideCoverRunnable);
        if (isShowingCover) {
            handler.postDelayed(hideCoverRunnable, 5L * 1000L);
        }
    }
}
