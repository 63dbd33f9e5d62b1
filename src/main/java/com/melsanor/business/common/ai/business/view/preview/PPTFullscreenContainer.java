/*
 * A fullscreen page browser for a list of images, where each subclass supplies only the layout
 * resource. The base inflates that layout and binds the arrows, the "n/total" indicator, a
 * duration label and a pager. bindData reads the list and the start page from an Intent, sizes the
 * arrows for the current orientation and attaches the adapter. After that, every selected page,
 * whether reached by a swipe or by an arrow click through setCurrentItem, passes through
 * onPageSelected, which updates currentPage, the indicator, the arrow icons, the listener and the
 * duration. The duration label polls a SwitchCallback once a second from startDurationRefresh
 * until stopDurationRefresh or detachment, and currentPage and imageInfos are carried through
 * saved instance state.
 */
package com.melsanor.business.common.ai.business.view.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melsanor.business.common.R;
import com.melsanor.business.common.ai.business.adapter.PhotoWithWatchRawPagerAdapter;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.widget.viewpager.UMUViewPager;

import app.dialog3.ActivityResolver;
import app.page.SwitchCallback;
import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * PPT 全屏容器
 */
public abstract class PPTFullscreenContainer extends RelativeLayout {

    /**
     * Raw list of Parcelables taken from the "imgInfos" extra; the indicator and arrow code treat
     * null as zero pages.
     */
    public ArrayList imageInfos;
    /**
     * Zero-based index of the shown page, kept within 0..size-1 by clampCurrentPage whenever the
     * list is non-empty.
     */
    public int currentPage;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public UMUViewPager viewPager;
    public PhotoWithWatchRawPagerAdapter pagerAdapter;
    public PageChangeListener pageChangeListener;
    public TextView indicatorText;
    public TextView durationText;
    public SwitchCallback durationSource;
    /**
     * Created lazily and then reused, because removeCallbacks cancels only the exact instance that
     * was posted.
     */
    public Runnable durationRefreshTask;

    public PPTFullscreenContainer(Context context) {
        super(context);
        initView(context);
    }

    public PPTFullscreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTFullscreenContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PPTFullscreenContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private Runnable getDurationRefreshRunnable() {
        if (durationRefreshTask == null) {
            durationRefreshTask = new Runnable() {
                @Override
                public void run() {
                    // The task reposts itself on this view's queue, so it keeps running until one
                    // of the removeCallbacks calls drops it.
                    refreshDuration();
                    // 每秒刷新一次时长
                    postDelayed(this, 1000L);
                }
            };
        }
        return durationRefreshTask;
    }

    /**
     * Runs from every constructor: the layout is inflated before bindViews because findViewById
     * needs the children. getLayoutResource is called while the subclass is still under
     * construction, so it must not depend on subclass fields.
     */
    public final void initView(Context context) {
        ActivityResolver.prepare(context);
        setBackgroundColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.transparent_70));
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        bindViews();
    }

    public abstract int getLayoutResource();

    /**
     * Expects the "imgInfos" and "position" extras, and may only run after construction because it
     * uses the views bound there.
     */
    @SuppressWarnings("unchecked")
    public void bindData(Intent intent, PhotoWithWatchRawPagerAdapter.Host host, boolean showDuration) {
        imageInfos = intent.getParcelableArrayListExtra("imgInfos");
        currentPage = intent.getIntExtra("position", 0);
        // Visibility is set before refreshDuration, because refreshDuration returns early unless
        // the label is visible.
        durationText.setVisibility(showDuration ? VISIBLE : GONE);
        refreshDuration();
        // For example, position 7 with 5 images becomes 4, and -2 becomes 0.
        clampCurrentPage();

        // 根据屏幕方向调整箭头大小
        boolean isPortrait = ScreenUtil.isPortrait(ActivityResolver.resolve(getContext()));
        // 32dp in portrait and 60dp otherwise, applied to both arrows below.
        int arrowSize = DensityUtils.dpToPx(getContext(), isPortrait ? 32.0F : 60.0F);
        ViewGroup.LayoutParams leftParams = leftArrow.getLayoutParams();
        leftParams.width = arrowSize;
        leftParams.height = arrowSize;
        leftArrow.setLayoutParams(leftParams);

        ViewGroup.LayoutParams rightParams = rightArrow.getLayoutParams();
        rightParams.width = arrowSize;
        rightParams.height = arrowSize;
        rightArrow.setLayoutParams(rightParams);

        // With no list, no adapter is set, and the indicator then shows currentPage+1 over 0.
        if (imageInfos != null) {
            pagerAdapter = new PhotoWithWatchRawPagerAdapter(host, imageInfos);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPage);
        }
        refreshIndicator();
        refreshArrows();
    }

    public final void bindViews() {
        leftArrow = findViewById(R.id.iv_left);
        rightArrow = findViewById(R.id.iv_right);

        leftArrow.setOnClickListener(this::onLeftArrowClick);
        rightArrow.setOnClickListener(this::onRightArrowClick);

        indicatorText = findViewById(R.id.tv_photo_indicator);
        durationText = findViewById(R.id.tv_photo_duration);

        viewPager = findViewById(R.id.help_photo_browse_viewpager);
        // The single place where a page change is handled, for swipes and for arrow clicks alike.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                refreshIndicator();
                refreshArrows();
                // The source is notified before refreshDuration asks it for getItemIdAt of the
                // same page.
                if (durationSource != null) {
                    durationSource.onPageChanged(position);
                }
                refreshDuration();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void onLeftArrowClick(View v) {
        moveToPreviousPage();
    }

    public final void onRightArrowClick(View v) {
        moveToNextPage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the self-reposting duration task once the view leaves its window.
        stopDurationRefresh();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        // The keys match those written in onSaveInstanceState.
        currentPage = bundle.getInt("current_page", 0);
        imageInfos = bundle.getParcelableArrayList("img_infos");
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is nested under "superState" so onRestoreInstanceState can unwrap it
        // and hand it back.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("current_page", currentPage);
        bundle.putParcelableArrayList("img_infos", imageInfos);
        return bundle;
    }

    public final void moveToPreviousPage() {
        // At page 0 the decrement gives -1, which clamps back to 0 when the list is non-empty, so
        // setCurrentItem stays on the first page.
        currentPage--;
        clampCurrentPage();
        viewPager.setCurrentItem(currentPage);
    }

    public final void moveToNextPage() {
        // On the last of 5 pages, 5 clamps back to 4.
        currentPage++;
        clampCurrentPage();

        viewPager.setCurrentItem(currentPage);
    }

    public void setContentBottomInset(int bottomInset) {
        View view = findViewById(R.id.vp_container);
        // Padding is changed only when it differs, and the call does nothing if the layout has no
        // vp_container.
        if (view != null && view.getPaddingBottom() != bottomInset) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), bottomInset);
        }
    }

    public void setPageChangeListener(PageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setDurationSource(SwitchCallback durationSource) {
        this.durationSource = durationSource;
    }

    public void startDurationRefresh() {
        Runnable runnable = getDurationRefreshRunnable();
        // Removing before posting keeps repeated calls from starting a second once-a-second chain.
        removeCallbacks(runnable);
        post(runnable);
    }

    public void stopDurationRefresh() {
        if (durationRefreshTask != null) {
            removeCallbacks(durationRefreshTask);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void previousPage() {
        moveToPreviousPage();
    }

    public void nextPage() {
        moveToNextPage();
    }

    public final void clampCurrentPage() {
        // Leaves currentPage untouched when the list is null or empty.
        if (imageInfos != null && !imageInfos.isEmpty()) {
            currentPage = Math.min(Math.max(0, currentPage), imageInfos.size() - 1);
        }
    }

    public final void refreshIndicator() {
        int pageCount = imageInfos == null ? 0 : imageInfos.size();
        // For example, currentPage 2 of 5 images shows "3/5".
        indicatorText.setText((currentPage + 1) + "/" +  + pageCount);
    }

    public final void refreshArrows() {
        UMULog.d("ImageContainer", "updateLeftRightVisible");
        // The left icon is greyed at index 0, and the right icon is greyed at the last index,
        // which is taken as 0 when the list is null.
        leftArrow.setImageResource(currentPage == 0 ? R.drawable.ic_white_arrow_left_not_sel : R.drawable.left_nav_button_selector);
        rightArrow.setImageResource(currentPage == (imageInfos == null ? 0 : imageInfos.size() - 1) ? R.drawable.ic_white_arrow_right_not_sel : R.drawable.right_nav_button_selector);

        if (pageChangeListener != null) {
            // The first-page check wins: with a single image, page 0 is both first and last, and
            // only onFirstPage fires.
            if (currentPage == 0) {
                UMULog.d("ImageContainer", "this.mPageChangeListener.goToLeftFirstPage()");
                pageChangeListener.onFirstPage();
            } else if (currentPage == (imageInfos != null ? imageInfos.size() - 1 : 0)) {
                UMULog.d("ImageContainer", "this.mPageChangeListener.goToRightLastPage()");
                pageChangeListener.onLastPage();
            } else {
                UMULog.d("ImageContainer", "this.mPageChangeListener.goToCenterPage()");
                pageChangeListener.onCenterPage();
            }
        }
    }

    public final void refreshDuration() {
        if (durationText == null || durationText.getVisibility() != VISIBLE) {
            return;
        }
        // The value is read as milliseconds: 125000 gives 125 s, which shows "02:05". With no
        // source the label shows "00:00", and negative values also show "00:00".
        long itemId = durationSource == null ? 0 : durationSource.getItemIdAt(currentPage);
        long totalSeconds = Math.max(0, itemId / 1000);
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        durationText.setText(String.format(Locale.US, "%02d:%02d", minutes, seconds));
    }

    /**
     * Told after each refreshArrows whether the current page is the first, the last or a middle
     * page.
     */
    public interface PageChangeListener {
        void onFirstPage();

        void onLastPage();

        void onCenterPage();
    }
}
