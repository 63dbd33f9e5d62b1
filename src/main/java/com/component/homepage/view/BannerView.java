/*
 * Shows banner images in a ViewPager that advances one page every four seconds and wraps around
 * endlessly. setItems rebuilds the pager, gives it a scroller with a fixed 900ms animation,
 * creates one ImageView per item and starts the timer. The handler then advances a page and
 * re-posts itself while autoPlay is on. Touches pause the timer until release, page changes reach
 * the listener as indexes into the original list, and each image URL is resolved through
 * AuthGatewayFactory before ImageLoadCallback loads it.
 */
package com.component.homepage.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.component.homepage.bean.ItemBannerBean;
import com.melsanor.support.ui.R;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.source.AuthGatewayFactory;

public class BannerView extends FrameLayout {
    public ViewPager viewPager;

    public final int scrollWhat = 1000;
    public final int scrollInterval = 4000;
    public final int scrollDuration = 900;

    public boolean autoPlay = true;

    public OnBannerItemClickListener itemClickListener;
    public OnBannerPageChangeListener pageChangeListener;

    /**
     * Self-repeating timer: each scrollWhat message advances one page and posts the next, so only
     * one should be pending at a time. autoPlay is checked when a message fires, so clearing it
     * ends the loop at the next tick.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == scrollWhat && viewPager != null && autoPlay) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.sendEmptyMessageDelayed(scrollWhat, scrollInterval);
            }
            return false;
        }
    });

    public int placeholderRes;


    public BannerView(@NonNull Context context) {
        super(context);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A press cancels the pending advance, and a release or cancel starts a fresh four-second
     * wait, so the page does not turn under a finger.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelScheduled();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleNext();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every scroll uses the stored duration, whatever duration the caller requests.
     */
    public class FixedDurationScroller extends Scroller {
        public int duration = 1000;

        public FixedDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            this(context, interpolator);
            this.duration = duration;
        }

        @Override public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection so page turns take a fixed time.
     * If the field cannot be found or set, the stack trace is printed and the default scroller
     * stays.
     */
    private void setSliderTransformDuration(int duration) {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), null, duration);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        cancelScheduled();
    }

    public void resume() {
        // Cancelling first keeps a single pending message; two would make the pager advance twice
        // per interval.
        cancelScheduled();
        scheduleNext();
    }

    public final ImageView createItemView(ItemBannerBean bean, int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(getResources().getColor(R.color.Grey3));
        imageView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the item's index in the original list, not the pager position.
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // The URL is resolved asynchronously, and ImageLoadCallback loads the image into this view
        // when a result or finish arrives.
        AuthGatewayFactory.create().fetchAuthUrl(bean.url, null, new ImageLoadCallback(this, imageView, bean));
        return imageView;
    }

    public void setItems(final List<ItemBannerBean> items, int placeholderRes) {
        this.placeholderRes = placeholderRes;
        // Each call replaces the whole pager, along with its adapter and page listener.
        removeAllViews();
        viewPager = new UMUViewPager(getContext());
        addView(viewPager);
        setSliderTransformDuration(scrollDuration);
        final int count = items.size();
        List<ImageView> viewList = new ArrayList<>();
        if (count < 1) {
            throw new IllegalStateException("item count not equal zero");
        } else if (count == 1) {
            viewList.add(createItemView(items.get(0), 0));
        } else if (count < 3) {
            viewList.add(createItemView(items.get(0), 0));
            viewList.add(createItemView(items.get(1), 1));
            viewList.add(createItemView(items.get(0), 0));
            viewList.add(createItemView(items.get(1), 1));
        } else {
            for (int i = 0; i < items.size(); i++) {
                viewList.add(createItemView(items.get(i), i));
            }
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                // Maps the endless pager position back to an item index, e.g. position 7 with 3
                // items gives 1.
                int actual = position % count;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(actual);
                }
            }
        });
        // Page 0 is reported by hand because the listener above is added after the adapter is set
        // and does not fire for the first page.
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(0);
        }
        cancelScheduled();
        if (autoPlay) {
            scheduleNext();
        }
    }

    public final void scheduleNext() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(scrollWhat, scrollInterval);
        }
    }

    public final void cancelScheduled() {
        if (handler != null) {
            handler.removeMessages(scrollWhat);
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        public List mViews;

        public BannerPagerAdapter(List views) {
            this.mViews = views;
        }

        @Override
        public int getCount() {
            // One view gives a single fixed page; otherwise the count is effectively endless so
            // the pager can always advance, and positions are folded back with modulo.
            return mViews != null && mViews.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Views are never removed here. instantiateItem detaches a view from the container before
         * adding it again, which lets the same view move to a new position.
         */
        @Override public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mViews.size() > 0) {
                View view = (View) mViews.get(position % mViews.size());
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }
                container.addView(view);
                return view;
            } else {
                return null;
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public void setOnPageChangeListener(OnBannerPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface OnBannerPageChangeListener {
        void onPageSelected(int position);
    }

}
