/*
 * ViewPager for banners that advances one page every 4 seconds, pauses while touched and slows
 * page changes to 900 ms through a scroller swapped in by reflection. The nested adapter makes
 * pages loop by reporting a very large count and mapping each position back with a modulo.
 * setConfig has to run before setData, because setData reads config.showMultiPhoto and the adapter
 * inflates config.itemResource. With the PAD config, neighbouring pages stay visible, and side
 * padding is worked out once after the first layout so that the centre page is 16:7.
 */
package com.melsanor.homepage.homepage.component.banner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melsanor.component.homepage.R;
import com.melsanor.homepage.homepage.component.banner.model.HomePageBanner;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;

import java.lang.reflect.Field;
import java.util.List;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;

public class BannerView extends UMUViewPager {
    public int horizontalPadding;
    /**
     * Message 1000 moves one page forward with animation and posts itself again after 4000 ms, so
     * scrolling repeats until removeMessages(1000) clears it.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1000) {
                BannerView.this.setCurrentItem(BannerView.this.getCurrentItem() + 1, true);
                handler.sendEmptyMessageDelayed(1000, 4000);
            }
            return false;
        }
    });


    public ViewConfig config;

    public BannerPagerAdapter adapter;

    /**
     * 设置ViewPager的滑动时长
     */
    private void setSliderTransformDuration(int duration) {
        try {
            // Replaces ViewPager's private mScroller field; if the field cannot be found or set,
            // the error is printed and the default scroll speed stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, new SliderScroller(getContext(), null, duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch down stops auto-scroll and release or cancel starts it again, so the pager does
        // not move by itself during a drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.startAutoScroll();
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.stopAutoScroll();
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void init(Context context) {
        // Every page change, manual or automatic, is animated over 900 ms by SliderScroller.
        this.setSliderTransformDuration(900);
        adapter = new BannerPagerAdapter();
        setAdapter(adapter);
    }

    public final void startAutoScroll() {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(1000, 4000);
        }
    }

    public final void stopAutoScroll() {
        if (this.handler != null) {
            this.handler.removeMessages(1000);
        }
    }

    /**
     * 设置item布局，并区分phone、pad
     */
    public void setConfig(ViewConfig config) {
        this.config = config;
        adapter.setConfig(config);
        // With clipping off, the neighbouring pages draw into the padding; the 16 dp margin
        // separates them, and keeping 2 offscreen pages keeps them created.
        if (config.showMultiPhoto) {
            setClipChildren(false);
            setClipToPadding(false);
            setClipToOutline(false);
            setPageMargin(DensityUtils.dpToPx(16.0F));
            setOffscreenPageLimit(2);
        }
    }

    public void setData(@NonNull List<HomePageBanner> banners) {
        stopAutoScroll();
        setCurrentItem(getCurrentItem(), false);
        adapter.setBanners(banners);
        int itemCount = banners.size();
        // Starting at itemCount lands on banner 0 with itemCount pages to its left, so the user
        // can swipe backwards. For example, 3 banners start at item 3, and 3 % 3 = 0. A single
        // banner has count 1, so only item 0 is valid; an empty list gives 0.
        setCurrentItem(itemCount == 1 ? 0 : itemCount);
        startAutoScroll();
        // The horizontalPadding == 0 check means the padding is computed only once, on the first
        // setData after layout.
        if (config.showMultiPhoto && horizontalPadding == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself, so it runs on the first global layout only.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Width left after a 16:7 page at the measured height, split over both sides.
                    // For example, width 1000 and height 210 give a 480 px page, so the padding is
                    // (1000 - 480) / 2 = 260.
                    horizontalPadding = Math.round(
                            (getMeasuredWidth() - getMeasuredHeight() * 16.0f / 7f)
                                    / 2);
                    setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);
                }
            });
        }
    }

    public void setOnBannerItemClickListener(BannerItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public BannerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Ignores the duration that ViewPager asks for and uses its own in both startScroll overloads;
     * it is 1000 ms unless set in the constructor.
     */
    public static class SliderScroller extends Scroller {
        public int duration = 1000;

        public SliderScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public SliderScroller(Context context, Interpolator interpolator, int duration) {
            this(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }

    /**
     * With no banners the count is 0, and with exactly one banner it is 1. Otherwise it is
     * Integer.MAX_VALUE, so pages loop, and each position maps to a banner by position % size.
     */
    public static class BannerPagerAdapter extends PagerAdapter {
        public final int placeholderRes = R.drawable.homepage_banner_default;
        public BannerItemClickListener clickListener;
        /**
         * Raw list of HomePageBanner, cast in instantiateItem; the caller's list reference is kept
         * as it is.
         */
        public List banners;
        public ViewConfig config;

        public static int getPlaceholderRes(BannerPagerAdapter adapter) {
            return adapter.placeholderRes;
        }

        /**
         * Passes the raw pager position, which can be far larger than the banner count; listeners
         * reduce it with a modulo. view is not used.
         */
        public final void dispatchItemClick(int index, View view) {
            if (clickListener != null) {
                clickListener.onItemClick(index);
            }
        }

        public void setBanners(List banners) {
            this.banners = banners;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (banners == null || banners.isEmpty()) {
                return 0;
            } else if (banners.size() == 1) {
                return 1;
            } else {
                return Integer.MAX_VALUE;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // For example, position 7 with 3 banners shows banner 7 % 3 = 1.
            HomePageBanner banner = (HomePageBanner) banners.get(position % banners.size());
            View view = LayoutInflater.from(container.getContext()).inflate(config.itemResource, container, false);
            view.setOnClickListener(v -> dispatchItemClick(position, v));
            ImageView imageView = (ImageView) view.findViewById(R.id.bannerImageView);
            // Image loading starts with an auth lookup; BannerImageLoader continues it once the
            // gateway calls back.
            AuthGatewayFactory.create().fetchAuth(banner.headImg, null, new BannerImageLoader(this, imageView, banner));
            // The title view is optional in the item layout, and it is hidden when the title is
            // empty.
            TextView textView = view.findViewById(R.id.bannerTitleView);
            if (textView != null) {
                String title = banner.title;
                if (TextUtils.isEmpty(title)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(title);
                }
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, so new banners replace the pages already shown.
            return POSITION_NONE;
        }

        public void setOnItemClickListener(BannerItemClickListener listener) {
            clickListener = listener;
        }

        public void setConfig(ViewConfig config) {
            this.config = config;
        }
    }

    /**
     * PHONE shows one page at a time, while PAD turns on multi-photo mode with visible neighbours.
     */
    public enum ViewConfig {
        /**
         * phone
         */
        PHONE(R.layout.homepage_component_banner_item_phone, false),
        /**
         * pad
         */
        PAD(R.layout.homepage_component_banner_item_pad, true);

        @LayoutRes
        final int itemResource;
        final boolean showMultiPhoto;

        ViewConfig(@LayoutRes int itemResource, boolean showMultiPhoto) {
            this.itemResource = itemResource;
            this.showMultiPhoto = showMultiPhoto;
        }
    }
}
