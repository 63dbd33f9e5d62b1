/*
 * Keeps a horizontal strip of slide thumbnails and a zoomable large preview in step with video
 * playback. After load() fetches the timeline asynchronously and bindTimeline() installs an
 * adapter, a main-thread Runnable polls the player every 200 ms. Each poll maps the position to a
 * slide index and highlights, previews and centers that thumbnail. Tapping a thumbnail works the
 * other way: it seeks the player to the slide's start and pauses poll-driven selection for 500 ms.
 * The host must call stopSync/startSync with its lifecycle and release() at teardown.
 */
package com.melsanor.activity.session.normal.show.homework.student.video.end.inner;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baselib.image.glide.RoundedCornersTransformation;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;
import com.melsanor.support.imagehandler.photoview.PhotoView;
import com.melsanor.support.log.UMULog;

import app.norretra.NorreTra;

import imageload.ImageLoadRequestBuilder;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;

import app.rx.RxSchedulers;

import app.source.AuthGatewayFactory;

import app.util.screen.DensityUtils;

/**
 * 切片区域：加载缩略图列表、大图预览，响应播放进度自动高亮、点击缩略图跳转进度。
 */
public final class SlideSectionController {

    /**
     * Narrow view of the host's player: the controller only reads the position and seeks, so any
     * player can sit behind it.
     */
    public interface PlaybackController {

        long getPosition();

        void seekTo(long timelineMs);
    }

    public final Activity activity;
    public final PlaybackController playback;
    public final RecyclerView thumbList;
    public final PhotoView previewView;
    public final View container;
    /**
     * Main-looper handler on which the poll and the deferred sync resume are queued; release()
     * clears everything queued here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the timeline load subscription so release() can cancel it if the screen closes before
     * the result arrives.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays null until a timeline with data is bound; polling, seeking and startSync do nothing
     * while it is null.
     */
    public NorreTra timeline;
    public SlideThumbAdapter thumbAdapter;
    /**
     * Index of the highlighted slide, -1 before any selection; compared against new indexes to
     * skip redundant selections.
     */
    public int currentPosition = -1;
    /**
     * True for 500 ms after a thumbnail tap, so a poll that still sees the old playback position
     * does not override the user's choice.
     */
    public boolean ignoreSync;
    /**
     * One shared instance, so removeCallbacks can find and cancel the scheduled poll before a new
     * one is posted.
     */
    public final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            syncFromPlayer();
        }
    };

    public SlideSectionController(Activity activity, View container, PlaybackController playback) {
        this.activity = activity;
        this.container = container;
        this.thumbList = container.findViewById(R.id.rv_slide_list);
        this.previewView = container.findViewById(R.id.iv_slide_preview);
        this.playback = playback;

        thumbList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        final int spacing = DensityUtils.dpToPx(activity, 2.0F);
        thumbList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Only items after the first get a left offset, so the 2 dp gaps fall between
                // thumbnails and not before the first one.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = spacing;
                }
            }
        });

        // 未放大时允许父容器在边缘拦截滑动，放大后由预览图自行处理
        previewView.setAllowParentInterceptOnEdge(true);
        // Every zoom or pan of the preview re-evaluates whether the parent may take over edge
        // swipes.
        previewView.setOnMatrixChangeListener(this::onPreviewMatrixChanged);
    }

    /**
     * 加载切片时间轴；仅在 {@link NorreTra#hasData()} 时展示切片 UI。
     */
    public void load(String headUrl, ArrayList<HomeworkRulesItem> rulesItems, boolean showSlideSection, int previewHeight) {
        // Applied before the early return, so the preview takes the passed height (the player
        // height, from the host) even when the section is hidden.
        previewView.getLayoutParams().height = previewHeight;
        if (!showSlideSection) {
            container.setVisibility(View.GONE);
            return;
        }

        // The timeline is built off the main thread and delivered on it, because binding touches
        // views; a failure hides the section through onLoadError.
        disposables.add(NorreTra.loadAsync(headUrl)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        data -> onTimelineLoaded(rulesItems, data),
                        this::onLoadError));
    }

    public final void onTimelineLoaded(ArrayList<HomeworkRulesItem> rulesItems, NorreTra data) {
        bindTimeline(data, rulesItems);
    }

    public final void onLoadError(Throwable throwable) {
        UMULog.e("SlideSectionController", "loadNorreTra error: " + throwable);
        container.setVisibility(View.GONE);
    }

    public final void bindTimeline(NorreTra data, ArrayList<HomeworkRulesItem> rulesItems) {
        // A timeline without data hides the section and leaves the timeline field null, so polling
        // never starts.
        if (!data.hasData()) {
            container.setVisibility(View.GONE);
            return;
        }

        this.timeline = data;
        // The adapter takes the timeline's resource ids as its rows and the rules items to look up
        // each row's image URLs.
        thumbAdapter = new SlideThumbAdapter(activity, data.getResources(), rulesItems);
        thumbAdapter.setOnItemClickListener(this::seekToSlide);
        thumbList.setAdapter(thumbAdapter);
        container.setVisibility(View.VISIBLE);

        // Preselects the slide covering time 0 so a preview appears before playback moves; a
        // negative index means no slide covers it, and nothing is selected.
        int pos = data.indexAt(0);
        if (pos >= 0) {
            selectSlide(pos);
        }

        // Removing first keeps at most one poll queued if binding happens more than once.
        handler.removeCallbacks(syncRunnable);
        handler.postDelayed(syncRunnable, 200);
    }

    public final void seekToSlide(int position) {
        // Ignores taps that arrive before a timeline is bound, and taps on the slide that is
        // already selected.
        if (timeline == null || position == currentPosition) {
            return;
        }
        // A slide with no recorded log has no start time to seek to, so the user gets a toast and
        // the selection stays put.
        if (!timeline.hasLog(position)) {
            ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.homework_video_record_end_slide_not_recorded));
            return;
        }

        long timelineMs = timeline.getStartTime(position);
        // A negative start time is clamped to 0, so the player is never asked to seek before the
        // beginning.
        if (timelineMs < 0) {
            timelineMs = 0;
        }
        playback.seekTo(timelineMs);

        // Polling keeps running but skips selection until resumeSync runs 500 ms later. For
        // example, a tap on slide 3 while the player still reports a time inside slide 1 does not
        // flip the highlight back to 1.
        ignoreSync = true;
        handler.postDelayed(this::resumeSync, 500);

        selectSlide(position);
    }

    public final void resumeSync() {
        ignoreSync = false;
    }

    /**
     * Each poll reschedules itself 200 ms later whether or not ignoreSync is set. The loop ends
     * only when stopSync or release removes it, or when a poll finds no timeline.
     */
    public final void syncFromPlayer() {
        if (timeline == null) {
            return;
        }
        if (!ignoreSync) {
            long currentSec = playback.getPosition();
            // The player's position goes straight to indexAt; a negative result means no slide
            // covers it, and the current selection is kept.
            int pos = timeline.indexAt(currentSec);
            if (pos >= 0 && pos != currentPosition) {
                selectSlide(pos);
            }
        }
        handler.postDelayed(syncRunnable, 200);
    }

    /**
     * Shared by polling, taps and initial binding. It records the index, moves the highlight,
     * loads the preview and centers the thumbnail.
     */
    public final void selectSlide(int position) {
        currentPosition = position;
        if (thumbAdapter != null) {
            thumbAdapter.setSelectedPosition(position);
        }

        showSlidePreview(position);
        scrollWhenLaidOut(position);
    }

    public final void scrollWhenLaidOut(int position) {
        // 列表尚未完成布局时，等布局后再滚动
        Runnable scrollAction = () -> scrollThumbIntoView(position);
        if (thumbList.getWidth() > 0) {
            scrollAction.run();
        } else {
            thumbList.post(scrollAction);
        }
    }

    public final void scrollThumbIntoView(int position) {
        int targetWidth = thumbList.getWidth();
        if (targetWidth <= 0) {
            return;
        }
        // Each thumbnail is treated as 60 dp tall at 16:9. At density 3 that is 180 px tall, and
        // 180 * 16 / 9 = 320 px wide.
        int thumbHeight = DensityUtils.dpToPx(activity, 60.0F);
        int thumbWidth = thumbHeight * 16 / 9;
        // Left offset that centers the thumbnail in the padded list. With width 1080, no padding
        // and a 320 px thumbnail: (1080 - 320) / 2 = 380 px.
        int centerOffset = (targetWidth - thumbList.getPaddingLeft() - thumbList.getPaddingRight() - thumbWidth) / 2;
        LinearLayoutManager layoutManager = (LinearLayoutManager) thumbList.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, centerOffset);
        }
    }

    public final void onPreviewMatrixChanged(RectF rect) {
        updatePreviewInterceptState();
    }

    public final void updatePreviewInterceptState() {
        // The 0.01 tolerance treats scales that differ from the minimum only by float noise as not
        // zoomed.
        boolean isZoomed = previewView.getScale() > previewView.getMinimumScale() + 0.01f;
        // Same rule as in the constructor: the parent may intercept edge swipes only while the
        // preview is at its minimum scale.
        previewView.setAllowParentInterceptOnEdge(!isZoomed);
    }

    public final void showSlidePreview(int position) {
        if (thumbAdapter == null) {
            return;
        }
        // getItem returns null for an out-of-range position or an id with no rules item; the
        // request is then built with a null URL.
        HomeworkRulesItem item = thumbAdapter.getItem(position);
        // 占位图沿用当前预览图
        Drawable placeholder = previewView.getDrawable();
        AuthGatewayFactory.getInstance().load(new ImageLoadRequestBuilder().setContext(activity)
                .setUrl(item == null ? null : item.imgUrl)
                .setErrorDrawable(placeholder)
                .setPlaceholderDrawable(placeholder)
                .setTransformation(new RoundedCornersTransformation(2,
                        0,
                        RoundedCornersTransformation.CornerType.ALL,
                        RoundedCornersTransformation.ScaleType.FIT_CENTER))
                .setTarget(previewView));
    }

    public void stopSync() {
        // Cancels only the poll, leaving the timeline and selection intact so startSync can pick
        // up where it left off.
        handler.removeCallbacks(syncRunnable);
    }

    public void startSync() {
        // Restarts polling only after a timeline is bound, the same condition under which
        // bindTimeline starts it.
        if (timeline != null) {
            handler.removeCallbacks(syncRunnable);
            handler.postDelayed(syncRunnable, 200);
        }
    }

    public void release() {
        // Drops every queued poll and deferred resume, and disposing cancels a timeline load still
        // in flight, so no callback reaches views after teardown.
        handler.removeCallbacksAndMessages(null);
        disposables.dispose();
    }
}
