/*
 * Pages through a list of image URLs, one zoomable PhotoView per page. Each view carries a loading
 * overlay that is hidden once the load succeeds or fails. instantiateItem builds each page as a
 * FrameLayout holding the PhotoView, which is tagged with its position, and a progress bar. It
 * also remembers the pager container so reloadImage can find a page's image by that tag later.
 * Single taps are forwarded to the activity. Long presses, when enabled at page creation, open an
 * image action list for that page's URL.
 */
package com.melsanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.adapter.XBasePagerTAdapter;
import com.melsanor.activity.common.photo.browse.PhotoBrowseBaseActivity;
import com.melsanor.constants.Views;
import com.melsanor.support.imagehandler.cropper.ImageCropper;
import com.melsanor.support.imagehandler.photoview.PhotoView;
import com.melsanor.support.imagehandler.photoview.PhotoViewEvents;
import com.melsanor.support.ui.XProgressBar;

import imageload.ImageLoadRequestBuilder;
import imageload.LoadListener;

import java.util.ArrayList;

import app.source.AuthGatewayFactory;

public class PhotoPagerAdapter extends XBasePagerTAdapter<String> implements PhotoViewEvents.OnViewTapListener {

    /** LongPressEnabled */
    public boolean longPressEnabled = true;

    /** Activity */
    public final PhotoBrowseBaseActivity activity;

    /** Container of the pages */
    public ViewGroup currentView;

    /** Value passed as width and height of the image requests */
    public final int placeholderResId;

    /**
     * Creates a new instance of PhotoPagerAdapter.
     * @param activity PhotoBrowseBaseActivity
     * @param items String数组
     */
    public PhotoPagerAdapter(final PhotoBrowseBaseActivity activity, final ArrayList<String> items) {
    	super(activity, items);
        this.activity = activity;
        // ImageCropper.getMaxSize() is stored once and passed as both width and height of every
        // image request, in both instantiateItem and reloadImage.
        placeholderResId = ImageCropper.getMaxSize();
    }

    /**
     * Only affects pages created afterwards, because instantiateItem checks the flag when it
     * attaches the long-press listener.
     */
    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }



    @Override
    public void onViewTap(View view, float x, float y) {
        activity.onViewPagerSingleTap(view);
    }

    /**
     * Updates the list of items.
     *
     * @param items the new list of items
     */
    public void setItems(final ArrayList<String> items) {
        // Replacing the list and notifying works together with getItemPosition returning
        // POSITION_NONE, so existing pages are rebuilt from the new list.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the FrameLayout returned by instantiateItem, so removing it drops the
        // image and progress bar together.
        container.removeView((View) object);
    }

    /**
     * Reloads the image shown at the given position.
     *
     * @param index int
     */
    public void reloadImage(final int index) {
        // currentView is only set in instantiateItem, so nothing can be reloaded before the first
        // page is built.
        if (currentView == null) {
            return;
        }

        // Finds the page's PhotoView by the position tag set in instantiateItem. The boxed Integer
        // tags compare by value, so index 2 finds the view tagged 2. The load skips the progress
        // overlay and the listener.
        final ImageView oldImageView = (ImageView) currentView.findViewWithTag(index);
        if (oldImageView != null) {
            AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(items.get(index))
                    .setWidth(placeholderResId)
                    .setHeight(placeholderResId)
                    .setTarget(oldImageView));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, ViewPager treats every page as gone on notifyDataSetChanged, so it
        // destroys and re-instantiates them instead of reusing stale ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is kept for reloadImage's tag lookup.
        currentView = container;

        final Context context = container.getContext();
        // View
        final ViewGroup vGroup = new FrameLayout(context);
        container.addView(vGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ImageView
        final PhotoView imageView = new PhotoView(context);
        // The tag is the page position that reloadImage later searches for.
        imageView.setTag(position);
        vGroup.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // ProgressBar
        final XProgressBar progressBar = new XProgressBar(context);
        // The progress bar fills the page above the image with a transparent background, so it
        // stays visible until one of the listener callbacks hides it.
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        vGroup.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Load image
        AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                .setContext(activity)
                .setUrl(items.get(position))
                .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                .setWidth(placeholderResId)
                .setHeight(placeholderResId)
                .setTarget(imageView)
                .setListener(new LoadListener() {
                    @Override
                    public boolean onSuccess(Object result, String model) {
                        return handleSuccess((Drawable) result, model);
                    }

                    public boolean handleSuccess(final Drawable drawable, final String model) {
                        progressBar.setVisibility(View.GONE);
                        // Both callbacks only hide the progress bar and return false, leaving the
                        // rest of the result handling to the loader.
                        return false;
                    }

                    @Override
                    public boolean onFailed(Exception e, String model) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }));

        imageView.setOnViewTapListener(this);
        if (longPressEnabled) {
            // The listener captures the position now, so a long press always refers to the URL
            // this page was created for.
            imageView.setOnLongClickListener(new ImageLongClickListener(position));
        }
        return vGroup;
    }


	/**
	 * The class ImageLongClickListener.
	 */
	public class ImageLongClickListener implements View.OnLongClickListener {
		/** Position */
		public final int position;

		/**
		 * Creates a new instance of ImageLongClickListener.
		 * @param position int
		 */
		public ImageLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning false afterwards leaves the long press unconsumed.
			Views.showImageLongClickList(activity, items.get(position));
            return false;
		}
	}

}
