/*
 * Shows each ImageInfo as a zoomable PhotoView in a pager page, with a transparent progress bar on
 * top until the item's show URL has loaded. Every request goes through the auth gateway and is
 * capped at the cropper's maximum image size. instantiateItem keeps the latest container and tags
 * each PhotoView with its position. loadRawImage uses that tag later to find the page on screen
 * and load the item's current show URL into it, reporting the outcome through an ObjectCallback.
 * Photo taps are passed on to the Host, if one was given.
 */
package com.melsanor.business.common.ai.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.adapter.XBasePagerTAdapter;
import com.melsanor.business.common.ai.business.homework.bean.ImageInfo;
import com.melsanor.support.imagehandler.cropper.ImageCropper;
import com.melsanor.support.imagehandler.photoview.PhotoView;
import com.melsanor.support.imagehandler.photoview.PhotoViewEvents;
import com.melsanor.support.ui.XProgressBar;

import imageload.ImageLoadCallback;
import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import app.callback3.ObjectCallback;
import app.source.AuthGatewayFactory;

import java.util.ArrayList;

/**
 * 大图查看，带原图查看功能
 */
public class PhotoWithWatchRawPagerAdapter extends XBasePagerTAdapter<ImageInfo> implements PhotoViewEvents.OnViewTapListener {

    /**
     * May be null; the constructor then gives the base adapter a null activity, and taps are not
     * reported.
     */
    public final Host host;
    /**
     * Used as both width and height of every request in this adapter, so loaded images are bounded
     * by ImageCropper.getMaxImageSize().
     */
    public final int imageSize = ImageCropper.getMaxImageSize();
    /**
     * The ViewGroup from the most recent instantiateItem call; it stays null until the first page
     * is built, and until then loadRawImage does nothing.
     */
    @Nullable
    public ViewGroup container;

    public PhotoWithWatchRawPagerAdapter(@Nullable Host host, ArrayList<ImageInfo> data) {
        super(host == null ? null : host.getActivity(), data);
        this.host = host;
    }

    /**
     * 加载原图
     */
    public void loadRawImage(int position, @Nullable ObjectCallback callback) {
        View rootView = container;
        if (rootView == null) {
            return;
        }
        // Matches the Integer tag set in instantiateItem; if the page for this position is not
        // attached (never built or already destroyed), nothing is loaded and the callback is not
        // called.
        ImageView imageView = rootView.findViewWithTag(position);
        if (imageView == null) {
            return;
        }
        // Read from the item at call time, so what loads depends on its showRaw and rawSize when
        // this runs.
        String url = items.get(position).getShowUrl();
        // Two steps: fetch first downloads the image, and only when it is ready is it displayed
        // into the view. The callback gets false when loading starts and again on failure, and
        // true once display has been requested.
        AuthGatewayFactory.create().fetch(
                new ImageLoadRequestBuilder()
                        .context(activity)
                        .url(url)
                        .width(imageSize)
                        .height(imageSize),
                new ImageLoadCallback() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (callback != null) {
                            callback.callback(false);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (callback != null) {
                            callback.callback(false);
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource) {
                        // The fetched drawable is not set directly; a display request with the
                        // same url and size is issued into the tagged view instead.
                        AuthGatewayFactory.create().display(
                                new ImageLoadRequestBuilder()
                                        .context(activity)
                                        .url(url)
                                        .width(imageSize)
                                        .height(imageSize)
                                        .into(imageView)
                        );
                        if (callback != null) {
                            callback.callback(true);
                        }
                    }

                    // These lifecycle callbacks carry nothing this adapter reacts to.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // ignore
                    }

                    @Override
                    public void onStart() {
                        // ignore
                    }

                    @Override
                    public void onStop() {
                        // ignore
                    }

                    @Override
                    public void onDestroy() {
                        // ignore
                    }
                }
        );
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the FrameLayout that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page reports as changed, so notifyDataSetChanged rebuilds all pages and re-reads
        // each item's show URL.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        this.container = container;

        Context mContext = container.getContext();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMarker(PhotoWithWatchRawPagerAdapter.this);
            }
        });

        // The PhotoView is added before the progress bar, so the progress bar draws above it.
        FrameLayout mainLayout = new FrameLayout(mContext);
        container.addView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        PhotoView mPhotoView = new PhotoView(mContext);
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This position tag is how loadRawImage finds this page's view later.
        mPhotoView.setTag(position);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(mPhotoView, lp);

        final XProgressBar progressView = new XProgressBar(mContext);
        progressView.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(progressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageLoadRequestBuilder requestBuilder = new ImageLoadRequestBuilder();
        // Caches every disk variant and sizes the request to imageSize in both dimensions.
        AuthGatewayFactory.create().display(
                requestBuilder
                        .context(activity)
                        .url(items.get(position).getShowUrl())
                        .cacheStrategy(DiskCacheStrategy.ALL)
                        .width(imageSize)
                        .height(imageSize)
                        .into(mPhotoView)
                        .listener(new LoadListener<Drawable>() {

                            // Both success and failure hide the progress bar, so it never stays
                            // over a failed image.
                            @Override
                            public boolean onFailed(Exception e, String model) {
                                progressView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onSuccess(Drawable resource, String model) {
                                progressView.setVisibility(View.GONE);
                                return false;
                            }
                        }));

        mPhotoView.setOnViewTapListener(this);

        // This layout is the key object that destroyItem later receives and removes.
        return mainLayout;
    }

    /**
     * 点击事件
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (host != null) {
            host.onTap();
        }
    }

    public static Marker getMarker(PhotoWithWatchRawPagerAdapter adapter) {
        return null;
    }

    public interface Marker {

    }

    /**
     * Supplies the Activity used for loading and receives photo taps.
     */
    public interface Host {

        Activity getActivity();

        void onTap();
    }
}
