/*
 * Shows one image full screen in a zoomable PhotoView and toggles fullscreen on tap. In this class
 * the URL is set only from saved instance state or by onUrlReceived. loadImage then requests it
 * through the AuthGatewayFactory loader, bounded to the ImageCropper target size in both
 * dimensions. The progress bar is hidden when the load succeeds or fails, and the photo is
 * revealed only on success. The activity registers with the default EventBus in onCreate and
 * unregisters in onDestroy, and it saves the index and URL for recreation.
 */
package com.melsanor.activity.common.photo.browse;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.core.util.Consumer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.support.imagehandler.cropper.ImageCropper;
import com.melsanor.support.imagehandler.photoview.PhotoView;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import org.greenrobot.eventbus.ThreadMode;

import app.source.AuthGatewayFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AsyncSinglePhotoBrowseActivity extends BaseActivity {

    public String url;
    public int targetSize;
    public PhotoView photoView;
    public View progressBar;
    public View toolbar;

    /**
     * Tracks the fullscreen state so each tap flips it; it is not saved across recreation.
     */
    public boolean isFullscreen;
    public int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // An empty saved URL leaves the field as it was, so loadImage may then have nothing to
        // load.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("KEY_INDEX", 0);
            String s = savedInstanceState.getString("KEY_URL");
            if (!TextUtils.isEmpty(s)) {
                url = s;
            }
        }
        // Used as both width and height of the load request, so the decoded image fits within a
        // square of this size.
        targetSize = ImageCropper.getTargetSize();

        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);

        //初始化视图
        setContentView(R.layout.activity_async_single_photo_browse);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));

        toolbar = findViewById(R.id.ll_toolbar);
        WindowInsetsUtil.setInsetsPaddingListener(toolbar, false, true, false, false, true, false);
        photoView = findViewById(R.id.photoView);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        // Kept invisible until the load succeeds; after a failure it stays hidden and only the
        // progress bar goes away.
        photoView.setVisibility(View.INVISIBLE);
        // 点击图片触发切换全屏
        photoView.setOnViewTapListener(this::onPhotoTap);

        // 加载当前 url 的图片
        loadImage();

        // In this class observeUrl has an empty body, so the consumer is never invoked from here.
        observeUrl(this::onUrlReceived);
    }

    public void observeUrl(Consumer<String> consumer) {
    }


    public final void onPhotoTap(View view, float x, float y) {
        setFullscreen(!isFullscreen);
    }



    public final void onUrlReceived(String rawUrl) {
        url = rawUrl;
        loadImage();
    }

    public void loadImage() {
        // With no URL no request is made, and the progress bar keeps its layout visibility.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                        .setContext(activity)
                        .setUrl(url)
                        .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                        .setWidth(targetSize)
                        .setHeight(targetSize)
                        .setTarget(photoView)
                        .setListener(new LoadListener() {
                            @Override
                            public boolean onSuccess(Object resource, String dataSource) {
                                return showImage((Drawable) resource, dataSource);
                            }

                            @Override
                            public boolean onFailed(Exception e, String source) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            public boolean showImage(Drawable resource, String dataSource) {
                                progressBar.setVisibility(View.GONE);
                                photoView.setVisibility(View.VISIBLE);
                                return false;
                            }
                        })
        );
    }


    /**
     * Hides the toolbar together with the system bars in fullscreen and shows both again when
     * leaving it; the null check covers calls made before the toolbar is found.
     */
    public final void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        if (toolbar != null) {
            toolbar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
        Window window = getWindow();
        if (fullscreen) {
            WindowInsetsUtil.hideSystemBars(window);
        } else {
            WindowInsetsUtil.showSystemBars(window);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // A missing "index" extra resets the index to 0.
        currentIndex = intent.getIntExtra("index", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_INDEX", currentIndex);
        // Saving the URL lets a recreated activity reload the same image from onCreate without a
        // new delivery.
        outState.putString("KEY_URL", url);
    }

    /**
     * While registered, EventBus delivers any posted UrlGetEvent to this method on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrlGet(UrlGetEvent event) {
        // 不应被调用
        throw null;
    }

    public abstract static class UrlGetEvent {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
