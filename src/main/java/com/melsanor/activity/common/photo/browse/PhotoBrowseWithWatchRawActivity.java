/*
 * Shows a list of images in a swipeable pager with a page counter, a toolbar and a button that
 * loads each image's raw version. The list and start position come from LargeDataStorage in
 * onIntentEvent, or from the saved instance state. initData wires the adapter and calls
 * onPageSelected to set up the first page. A tap from the adapter toggles the toolbar and system
 * bars, and hideBarsRunnable hides a shown toolbar again five seconds later. Download or the raw
 * button asks for album write access and loads the raw URL; success marks the image, and the
 * updated list goes back to the caller on exit.
 */
package com.melsanor.activity.common.photo.browse;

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
import com.library.util.FileBaseHandlerHelper;
import com.library.util.NumberUtil;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.business.common.ai.business.adapter.PhotoWithWatchRawPagerAdapter;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;
import com.melsanor.util.AudioDurationHelper;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import java.util.ArrayList;

import app.intent.BundleRoute;
import app.intent.LargeDataStorage;

@BundleRoute("large_data_id")
public class PhotoBrowseWithWatchRawActivity extends BaseActivity implements PhotoWithWatchRawPagerAdapter.Host {

    public PhotoWithWatchRawPagerAdapter adapter;
    /**
     * Elements are ImageInfo; the list is handed to the adapter, saved across recreation and
     * returned to the caller in finishWithResult.
     */
    public ArrayList imageInfos;
    public TextView titleView;
    public TextView watchRawButton;
    public UMUViewPager viewPager;
    public View toolbar;
    /**
     * Whether the toolbar is shown; toggleBars flips it and hideBarsRunnable clears it.
     */
    public boolean barsVisible;
    /**
     * Index of the shown page; onIntentEvent clamps it on arrival and the pager listener updates
     * it before onPageSelected runs.
     */
    public int currentPosition;

    // Hides the toolbar and the raw button again after the delay set in toggleBars.
    public Runnable hideBarsRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the view updates once the activity is finishing; onDestroy also removes any
            // pending run.
            if (activity != null && activity.isFinishing()) {
                return;
            }
            barsVisible = false;
            toolbar.setVisibility(View.GONE);
            watchRawButton.setVisibility(View.GONE);
        }
    };

    /**
     * Clamps currentPosition into the list range instead of failing, e.g. position 7 with 3 images
     * gives index 2 and -1 gives 0; a null or empty list gives null.
     */
    private ImageInfo getCurrentImageInfo() {
        if (imageInfos == null || imageInfos.isEmpty()) {
            return null;
        }
        int index = currentPosition;
        index = Math.max(0, index);
        index = Math.min(index, imageInfos.size() - 1);
        return (ImageInfo) imageInfos.get(index);
    }

    private void onKeyBack2() {
        finishWithResult();
    }

    /**
     * Callback of the raw load started by saveRawImage; a non-empty string result counts as
     * success and marks the image so the raw button stays hidden, while an empty or null result
     * only shows the failure toast.
     */
    public final void onRawSaved(ImageInfo imageInfo, Object o) {
        if (!TextUtils.isEmpty((String) o)) {
            imageInfo.showRaw = true;
            watchRawButton.setVisibility(View.GONE);
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.save_photo_successful));
        } else {
            ToastUtil.showText(getString(com.melsanor.i18n.R.string.share_save_failure));
        }
    }

    private void resetBars() {
        // Clearing the flag before toggling makes the toggle always end with the bars shown and
        // the five-second hide timer restarted.
        barsVisible = false;
        toggleBars();
    }

    public final void saveRawImage() {
        // Reads the pager's own current item and checks it against the list size before indexing.
        int position = viewPager.getCurrentItem();
        if (imageInfos != null && imageInfos.size() > position) {
            ImageInfo imageInfo = (ImageInfo) imageInfos.get(position);
            ImageUtil2.loadCachedImageDefault(activity, imageInfo.getRawUrl(), o -> onRawSaved(imageInfo, o));
        }
    }

    /**
     * Flips the toolbar and the system bars together, refreshes the raw button for the current
     * image and schedules the auto hide.
     */
    private void toggleBars() {
        barsVisible = !barsVisible;
        toolbar.setVisibility(barsVisible ? View.VISIBLE : View.GONE);

        Window window = getWindow();
        if (barsVisible) {
            WindowInsetsUtil.showSystemBars(window);
        } else {
            WindowInsetsUtil.hideSystemBars(window);
        }

        ImageInfo imageInfo = getCurrentImageInfo();
        if (imageInfo != null) {
            // rawSize is parsed to a byte count that FileBaseHandlerHelper formats into the size
            // label after the button text.
            long fileLength = NumberUtil.parseLong(imageInfo.rawSize);
            boolean showRaw = imageInfo.isShowRawUrl();
            if (showRaw) {
                watchRawButton.setVisibility(View.GONE);
            } else {
                watchRawButton.setText(getString(com.melsanor.i18n.R.string.watch_raw) + " " + FileBaseHandlerHelper.getFileSize(fileLength));
                watchRawButton.setVisibility(View.VISIBLE);
                watchRawButton.setEnabled(true);
            }
        }

        Handler handler = getHandler();
        // Removing any pending hide first leaves at most one scheduled, so each show gets the full
        // 5000 ms before the bars disappear again.
        handler.removeCallbacks(hideBarsRunnable);
        if (barsVisible) {
            handler.postDelayed(hideBarsRunnable, 5000L);
        }
    }

    private void updatePageIndicator() {
        int totalCount = imageInfos == null ? 0 : imageInfos.size();
        // The addition runs before the string concatenation, so page 0 of 5 shows as 1/5; a null
        // list shows a total of 0.
        titleView.setText(currentPosition + 1 + "/" + totalCount);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {
        if (imageInfos != null) {
            adapter = new PhotoWithWatchRawPagerAdapter(this, imageInfos);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentPosition);
        }

        // Runs even when imageInfos is null, so the counter still shows, e.g. 1/0.
        onPageSelected(currentPosition);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        watchRawButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The field is set before the activity's onPageSelected so a later toggleBars
                // reads the image on the new page.
                PhotoBrowseWithWatchRawActivity.this.currentPosition = position;
                PhotoBrowseWithWatchRawActivity.this.onPageSelected(position);
            }
        });
        // The back key also goes through finishWithResult, so the caller receives the list either
        // way.
        onKeyBack(() -> onKeyBack2());
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.ll_toolbar);
        titleView = (TextView) findViewById(R.id.tv_title);
        viewPager = (UMUViewPager) findViewById(R.id.help_photo_browse_viewpager);
        watchRawButton = (TextView) findViewById(R.id.tv_watch_raw);
        updatePageIndicator();
        // Starts with the bars shown and the five-second hide pending.
        resetBars();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finishWithResult();
        } else if (id == R.id.iv_download || id == R.id.tv_watch_raw) {
            // The button is disabled after resetBars because toggleBars re-enables it for images
            // without a raw view; this blocks a second save while one is pending.
            resetBars();
            watchRawButton.setEnabled(false);
            requestStoragePermissionAndSave();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Values stored by onSaveInstanceState replace the defaults when the activity is
            // recreated.
            currentPosition = savedInstanceState.getInt("KEY_CURRENT_PAGE", 0);
            imageInfos = savedInstanceState.getParcelableArrayList("KEY_IMG_INFOS");
        }

        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);
        setContentView(R.layout.activity_photo_browse_with_watch_raw);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        WindowInsetsUtil.setInsetsPaddingListener(toolbar, false, true, false, false, true, false);
        WindowInsetsUtil.setInsetsMarginListener(watchRawButton, false, false, false, true, true, false);
    }

    @Override
    public void onDestroy() {
        // Drops a pending hide so it cannot touch the views after the activity is destroyed.
        getHandler().removeCallbacks(hideBarsRunnable);
        super.onDestroy();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // The extra is the key under which the caller put the image list into LargeDataStorage.
        int id = intent.getIntExtra("large_data_id", 0);
        //noinspection unchecked
        imageInfos = (ArrayList) LargeDataStorage.INSTANCE.get(id);
        currentPosition = intent.getIntExtra("position", 0);
        // The start position is clamped only when the list has items, e.g. position 10 with 4
        // images becomes 3.
        if (imageInfos != null && !imageInfos.isEmpty()) {
            int index = currentPosition;
            index = Math.max(0, index);
            currentPosition = Math.min(index, imageInfos.size() - 1);
        }
    }

    /**
     * Refreshes the counter and the raw button for the page at position; an out-of-range position
     * leaves the button as it was.
     */
    public void onPageSelected(int position) {
        updatePageIndicator();
        if (imageInfos != null && imageInfos.size() > position) {
            ImageInfo imageInfo = (ImageInfo) imageInfos.get(position);
            long fileSize = NumberUtil.parseLong(imageInfo.rawSize);
            boolean showRaw = imageInfo.isShowRawUrl();
            if (showRaw) {
                watchRawButton.setVisibility(View.GONE);
            } else {
                watchRawButton.setText(getString(com.melsanor.i18n.R.string.watch_raw) + " " + FileBaseHandlerHelper.getFileSize(fileSize));
                watchRawButton.setVisibility(View.VISIBLE);
                watchRawButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_CURRENT_PAGE", currentPosition);
        outState.putParcelableArrayList("KEY_IMG_INFOS", imageInfos);
    }

    @Override
    public void onTap() {
        toggleBars();
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        // imageInfos carries any showRaw flags set by onRawSaved back to the caller.
        intent.putExtra("resultInfo", imageInfos);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void requestStoragePermissionAndSave() {
        // saveRawImage is passed as the callback of the album write request rather than called
        // directly.
        AudioDurationHelper.requestAlbumWrite(activity, true, () -> saveRawImage());
    }
}
