/*
 * Base for full-screen photo pagers: it holds the image URL list and the current page index, binds
 * them to a PhotoPagerAdapter on a ViewPager, and keeps both across state saves. The list and
 * start page come from the intent extras "imgUrls" and "position", or from a saved bundle. The
 * page listener keeps currentPage in step with the pager and then calls the onPageSelected hook,
 * while back presses go through exitBrowser. Subclasses supply the layout and the tap and page
 * hooks, and can call requestSavePhoto to save the page on screen after album write access is
 * requested.
 */
package com.melsanor.activity.common.photo.browse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.callback3.ObjectCallback;
import app.callback3.VoidCallback;

import com.library.base.BaseActivity;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.adapter.PhotoPagerAdapter;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MiscUtil;

import java.util.ArrayList;

public abstract class PhotoBrowseBaseActivity extends BaseActivity {

    /**
     * A raw list of URL strings: entries are cast to String when saving, and the list is written
     * to the bundle as a string list.
     */
    public ArrayList imageUrls;
    public PhotoPagerAdapter adapter;
    /**
     * Index of the page shown, set from the intent, from the saved bundle and by the page
     * listener.
     */
    public volatile int currentPage;
    public UMUViewPager viewPager;

    @Override
    public void initData() {
        if (imageUrls != null) {
            adapter = new PhotoPagerAdapter(this, imageUrls);
            viewPager.setAdapter(adapter);
            // Moves to the clamped start page once the adapter is set.
            viewPager.setCurrentItem(currentPage);
        }
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the hook runs, so overrides can read currentPage instead of the
                // argument.
                currentPage = position;
                PhotoBrowseBaseActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        onKeyBack(new BaseActivity.OnKeyBackListener() {
            @Override
            public void onBack() {
                // Hardware back goes through exitBrowser, so subclasses that set a result on exit
                // also do it on back.
                exitBrowser();
            }
        });
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.help_photo_browse_viewpager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the list and page written by onSaveInstanceState under the same keys.
            imageUrls = savedInstanceState.getStringArrayList(KEY_IMAGE_URLS);
            currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE, 0);
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        imageUrls = (ArrayList) intent.getSerializableExtra("imgUrls");
        currentPage = intent.getIntExtra("position", 0);
        if (imageUrls != null && !imageUrls.isEmpty()) {
            // Clamps into 0..size-1: position 7 with 3 URLs becomes 2, and -1 becomes 0. A null or
            // empty list leaves the raw value.
            currentPage = Math.min(Math.max(0, currentPage), imageUrls.size() - 1);
        }
    }

    /**
     * Hook called after currentPage is updated; empty by default.
     */
    public void onPageSelected(int position) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_IMAGE_URLS, imageUrls);
        outState.putInt(KEY_CURRENT_PAGE, currentPage);
    }

    /**
     * Hook for single taps on the pager; empty here.
     */
    public void onViewPagerSingleTap(View v) {
    }

    /**
     * The default exit just finishes; overrides can set a result first.
     */
    public void exitBrowser() {
        finish();
    }

    public final void saveCurrentPhoto(ObjectCallback callback) {
        // Reads the pager's own current item rather than currentPage. If that index is outside the
        // list, nothing is loaded and the callback is never called.
        int index = viewPager.getCurrentItem();
        if (imageUrls != null && imageUrls.size() > index) {
            ImageUtil2.loadCachedImageDefault(activity, (String) imageUrls.get(index), new ObjectCallback() {
                @Override
                public void callback(Object path) {
                    // Forwards whatever path the cached-image loader reports; requestSavePhoto
                    // treats an empty path as failure.
                    if (callback != null) callback.callback(path);
                }
            });
        }
    }

    public void requestSavePhoto() {
        // The save runs only from this callback.
        MiscUtil.requestAlbumWrite(activity, true, new VoidCallback() {
            @Override
            public void callback() {
                saveCurrentPhoto(new ObjectCallback() {
                    @Override
                    public void callback(Object path) {
                        // A non-empty path counts as success, and null or empty shows the failure
                        // toast.
                        if (!TextUtils.isEmpty((String) path)) {
                            ToastUtil.showText(getString(com.melsanor.i18n.R.string.save_photo_successful));
                        } else {
                            ToastUtil.showText(getString(com.melsanor.i18n.R.string.share_save_failure));
                        }
                    }
                });
            }
        });
    }

    /**
     * Bundle keys shared by onCreate and onSaveInstanceState.
     */
    private static final String KEY_CURRENT_PAGE = "KEY_CURRENT_PAGE";
    private static final String KEY_IMAGE_URLS = "KEY_IMAGE_URLS";
}
