/*
 * Draws a horizontal recording progress bar over a caller-supplied list of MP3Segment entries, and
 * plays those entries back in order through one MediaPlayer. Each entry holds its own duration and
 * a cumulative totalDuration. The state field decides what onDraw paints, and setState starts or
 * stops refreshRunnable, which redraws every 50 ms while recording or playing and every 500 ms
 * while deleting. Callers set the list before the first draw, then drive recording, pausing,
 * deletion and playback, and hear back through three listener interfaces. Each playback completion
 * resets the player, and seekToPosition opens the next segment file.
 */
package com.melsanor.view.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.source.CdnCookieManager;
import app.util.screen.DensityUtils;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.constants.UserConfig;
import com.melsanor.model.MP3Segment;

import java.io.File;
import java.util.ArrayList;

public class ChatRecordingProgressView extends View {

    /**
     * Millisecond offset inside the segment at segmentIndex; seekToPosition sets it and the
     * prepared callback passes it to seekTo.
     */
    public int segmentOffset; // 当前分段内的播放偏移

    /**
     * Despite its method name, onPlayingChanged reports whether the recorded length has crossed
     * minRecordTime (true) or fallen back below it (false). onReachEnd fires while the recording
     * bar is clamped at maxRecordTime.
     */
    public interface PlaybackStateListener {
        void onPlayingChanged(boolean isPlaying);
        void onReachEnd();
    }

    public interface TimeChangeListener {
        void onRecordTimeChanged(int currentRecordTime);
        void onPlayTimeChanged(int currentPlayTime);
    }
    public interface PlayCompleteListener {
        void onPlayComplete();
    }

    // 状态：录制中、暂停、待删除、播放中
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_DELETING = 3;
    private static final int STATE_PLAYING = 4;

    /**
     * Holds one of the STATE_ constants; setState also restarts the refresh loop and updates the
     * enabled flag, which a direct write skips.
     */
    public int state;
    /**
     * Each run redraws and reposts itself; the loop ends once state is STATE_PAUSED, because
     * scheduleRefresh then posts nothing.
     */
    public Runnable refreshRunnable = () -> {
        invalidate();
        scheduleRefresh();
    };
    public Paint bgPaint, frontPaint, twinklePaint, deletePaint, pausePaint, playPaint; // 各区域画笔
    /**
     * pauseRecording sets each closed entry's totalDuration to the previous total plus its own
     * duration, so it marks where that segment ends on the whole timeline; onDraw and
     * pauseRecording treat the last entry as the segment being recorded.
     */
    public ArrayList segments; // 分段信息
    public float lineHeight; // 线高度
    public float lineTop, lineBottom; // 画线上下边界
    public float twinkleWidth, segmentMarkWidth, playMarkWidth; // 几个线的宽度
    public float viewWidth, viewHeight; // view尺寸
    public PlaybackStateListener playStateListener;
    public PlayCompleteListener playCompleteListener;
    public TimeChangeListener timeChangeListener;
    /**
     * Play head in milliseconds from the start of the whole recording; onDraw refreshes it from
     * the player while playing, and touch drags set it directly.
     */
    public long playPosition; // 播放位置
    public int segmentIndex; // 当前播放的分段下标
    public long recordStartTime; // 开始录制的时间
    public int minRecordTime, maxRecordTime; // 最短、最长录制时间
    // 计算用
    public float pixelsPerMs; // 每毫秒长度
    /**
     * With the same numbers and minRecordTime 2000, this is 600 * 2000 / 60000 = 20 px.
     */
    public float minTimePx; // 最短时间对应的长度
    /**
     * Remembers which side of minTimePx was last reported, so the listener is told only on a
     * crossing, not on every frame.
     */
    public boolean minTimeReached;
    public MediaPlayer mediaPlayer;

    public ChatRecordingProgressView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ChatRecordingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ChatRecordingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化控件属性
     * @param context 上下文
     * @param attrs 属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to the default given in its call when absent; all reads must
        // come before ta.recycle() below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecordingProgressView);
        // 线高度，默认6dp
        lineHeight = ta.getDimension(R.styleable.RecordingProgressView_lineHeight, DensityUtils.dpToPx(context, 6.0F));
        int bgColor = ta.getColor(R.styleable.RecordingProgressView_bgColor, Color.parseColor("#DCDBE0")); // 背景色
        int frontColor = ta.getColor(R.styleable.RecordingProgressView_frontColor, Color.parseColor("#FF982D")); // 前景色
        int pauseColor = ta.getColor(R.styleable.RecordingProgressView_pauseColor, Color.parseColor("#000309")); // 暂停色
        int twinkleColor = ta.getColor(R.styleable.RecordingProgressView_twinkleColor, Color.parseColor("#FE4435")); //闪烁色
        int deleteColor = ta.getColor(R.styleable.RecordingProgressView_deleteColor, Color.parseColor("#FE4435"));
        int playColor = ta.getColor(R.styleable.RecordingProgressView_playColor, Color.parseColor("#FE4435"));
        // 最短录制时间，默认2000ms
        minRecordTime = ta.getInt(R.styleable.RecordingProgressView_recordMinTime, 2000);
        // 最长录制时间
        maxRecordTime = ta.getInt(R.styleable.RecordingProgressView_recordMaxTime, UserConfig.getWeikeQuotaMillis());

        ta.recycle();

        // 初始化画笔
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        frontPaint = new Paint();
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setColor(frontColor);

        pausePaint = new Paint();
        pausePaint.setStyle(Paint.Style.FILL);
        pausePaint.setColor(pauseColor);

        twinklePaint = new Paint();
        twinklePaint.setStyle(Paint.Style.FILL);
        twinklePaint.setColor(twinkleColor);

        deletePaint = new Paint();
        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setColor(deleteColor);

        playPaint = new Paint();
        playPaint.setStyle(Paint.Style.FILL);
        playPaint.setColor(playColor);

        int lineWidth = DensityUtils.dpToPx(context, 1.0F);
        segmentMarkWidth = playMarkWidth = lineWidth;
        // The blinking record cursor is twice as wide as the segment and play marks.
        twinkleWidth = lineWidth * 2;
        // 初始化为录制前状态
        setState(STATE_PAUSED);
    }

    /**
     * 尺寸可安全使用
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Dividing by 1f keeps the division in floating point; the full width always stands for
        // maxRecordTime.
        pixelsPerMs = viewWidth / 1f / maxRecordTime;
        minTimePx = viewWidth * minRecordTime / maxRecordTime;
        // Centres the line vertically: a 40 px tall view with a 6 px line gives top 17 and bottom
        // 23.
        lineTop = (viewHeight - lineHeight) / 2;
        lineBottom = (viewHeight + lineHeight) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // progressX is the right edge of the filled part in pixels, worked out per state below.
        float top = lineTop, bottom = lineBottom, progressX = 0;
        final int size = segments.size();
        switch (state) {
            // While paused, the last entry's totalDuration is the full recorded length; e.g.
            // totals 3000 and 4500 at 0.01 px/ms fill 45 px.
            case STATE_PAUSED:
                // 分段已录制区域的宽度
                if(size > 0) {
                    progressX += ((MP3Segment)segments.get(size - 1)).totalDuration * pixelsPerMs;
                }
                // 低于最短时间时发送通知
                if (minTimeReached && progressX < minTimePx) {
                    minTimeReached = false;
                    if (playStateListener != null) {
                        playStateListener.onPlayingChanged(false); // 未达最短时间
                    }
                }
                break;

            // The last entry is the live segment, so finished time comes from the entry before it,
            // and the live part is the time since recordStartTime.
            case STATE_RECORDING:
                // 分段已录制区域的宽度
                if(size > 1) {
                    progressX += ((MP3Segment)segments.get(size - 2)).totalDuration * pixelsPerMs;
                }
                // 当前分段的宽度
                progressX += (System.currentTimeMillis() - recordStartTime) * pixelsPerMs;
                // Crossing minTimePx while recording sets the flag once and reports true.
                if (!minTimeReached && progressX > minTimePx) {
                    minTimeReached = true;
                    if (playStateListener != null) {
                        playStateListener.onPlayingChanged(true); // 达到最短时间
                    }
                }
                // Clamps at full width; while clamped, the reported time is about maxRecordTime,
                // and onReachEnd is called on every redraw, roughly every 50 ms.
                if (progressX >= viewWidth) {
                    progressX = viewWidth;
                }
                if (timeChangeListener != null) {
                    // Converts pixels back to milliseconds, so the reported time is capped along
                    // with the bar.
                    timeChangeListener.onRecordTimeChanged((int) (progressX / pixelsPerMs)); // 更新录制时间
                }
                if (progressX == viewWidth && playStateListener != null) {
                    playStateListener.onReachEnd(); // 到达最长时间
                }
                break;

            case STATE_PLAYING:
                if(size > 0) {
                    progressX += ((MP3Segment)segments.get(size - 1)).totalDuration * pixelsPerMs;
                }
                break;

            // Deleting fills only the time before the last segment, leaving that segment for the
            // blink below.
            case STATE_DELETING:
                if(size > 1) {
                    progressX += ((MP3Segment)segments.get(size - 2)).totalDuration * pixelsPerMs;
                }
                break;
        }

        // 未录制区域，全部状态都画
        canvas.drawRect(progressX, top, viewWidth, bottom, bgPaint);

        // 已录制区域，全部状态都画
        canvas.drawRect(0, top, progressX, bottom, frontPaint);

        // 删除状态本段闪烁
        if (state == STATE_DELETING) {
            // The clock divided by 500 changes parity every half second, so the highlight shows
            // for 500 ms and hides for 500 ms.
            if (System.currentTimeMillis() / 500 % 2 == 0) {
                // Spans the last segment, from the previous entry's total to its own; with a
                // single entry it starts at 0.
                float segmentLeft = 0, segmentRight = progressX;
                if (size > 1) {
                    segmentLeft = ((MP3Segment) segments.get(size-2)).totalDuration * pixelsPerMs;
                }
                if (size > 0) {
                    segmentRight = ((MP3Segment) segments.get(size-1)).totalDuration * pixelsPerMs;
                }
                canvas.drawRect(segmentLeft, top, segmentRight, bottom, deletePaint);
            }
        }

        // 画分段标记
        for (int i = 0; i < size; i++) {
            // Marks each segment's end at its cumulative total. The last mark is skipped unless
            // recording, since it would sit on the bar's edge. Entries with a zero total get no
            // mark.
            if (state == STATE_RECORDING || i != size - 1) {
                long segmentTime = ((MP3Segment)segments.get(i)).totalDuration;
                if(segmentTime != 0) {
                    // e.g. a total of 3000 ms on a 600 px bar with max 60000 lands at x = 30.
                    float x = viewWidth * segmentTime / maxRecordTime;
                    canvas.drawRect(x - segmentMarkWidth / 2, top, x + segmentMarkWidth / 2, bottom, pausePaint);
                }
            }
        }

        // 录制闪烁
        if (state == STATE_RECORDING) {
            if (System.currentTimeMillis() / 500 % 2 == 0) {
                canvas.drawRect(progressX, top, progressX + twinkleWidth, bottom, twinklePaint);
            }
        }

        // 播放
        if (state == STATE_PLAYING) {
            // 获得播放位置
            float x;
            // While the player runs, the head is the previous segment's total plus this segment's
            // duration scaled by the player's fraction. With totals 3000 then 5000, a duration of
            // 2000, and the player at 500 of 2000, that gives 3000 + 500 = 3500 ms.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long totalTime = segmentIndex > 0 ? ((MP3Segment)segments.get(segmentIndex-1)).totalDuration : 0;
                float segmentTime = totalTime + ((MP3Segment)segments.get(segmentIndex)).duration * (mediaPlayer.getCurrentPosition() * 1.0f / mediaPlayer.getDuration());
                x = segmentTime * pixelsPerMs;
                playPosition = (long) (x / pixelsPerMs);
            } else {
                // When the player is idle, e.g. during a drag, the head is drawn from the stored
                // playPosition.
                x = (long)(playPosition * pixelsPerMs);
            }
            // A head at 0 is not drawn, though its time is still reported below.
            if (playPosition != 0) {
                canvas.drawRect(x - playMarkWidth / 2, top, x + playMarkWidth / 2, bottom, playPaint);
            }
            if(timeChangeListener != null) {
                timeChangeListener.onPlayTimeChanged((int) playPosition);
            }
        }
    }

    // 首次调用进入待删除状态并返回false，再次调用回到暂停状态并返回true
    public boolean resumeRecording() {
        // The first call only enters the blinking deleting state; the second returns to paused and
        // reports the length without the last segment.
        if (state != STATE_DELETING) {
            setState(STATE_DELETING);
            return false;
        } else {
            setState(STATE_PAUSED);
            // If the play head was in the last segment, it is rewound to the start.
            if (segmentIndex == segments.size() - 1) {
                playPosition = 0;
                segmentIndex = 0;
                segmentOffset = 0;
                if(timeChangeListener != null) {
                    timeChangeListener.onPlayTimeChanged(0);
                }
            }
            if(timeChangeListener != null) {
                // Totals 3000 and 4500 report 3000; a single entry reports 0.
                timeChangeListener.onRecordTimeChanged((int)(segments.size() >= 2 ? ((MP3Segment)segments.get(segments.size() - 2)).totalDuration : 0));
            }
            return true;
        }
    }

    /**
     * Stops, releases and nulls the player, so the next startPlayback builds a fresh one with its
     * completion listener.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Closes the live segment: its duration is the time since recordStartTime, and its total adds
     * the previous total, e.g. 3000 + 1500 = 4500. Playback is stopped and the player reset,
     * returning it to the idle state.
     */
    public void pauseRecording() {
        if (state == STATE_RECORDING) {
            if (segments != null && !segments.isEmpty()) {
                MP3Segment newSegment = (MP3Segment) segments.get(segments.size()-1);
                newSegment.duration = System.currentTimeMillis() - recordStartTime;
                newSegment.totalDuration = segments.size() > 1 ? (((MP3Segment)segments.get(segments.size()-2)).totalDuration + newSegment.duration) : newSegment.duration;
            }
        }

        if (state == STATE_PLAYING) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        }
        setState(STATE_PAUSED);
    }

    /**
     * 开始录制
     */
    public void startRecording() {
        // A running player is stopped and reset before the recording clock starts.
        if (state == STATE_PLAYING) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
        }


        // onDraw and pauseRecording both measure the live segment from this timestamp.
        recordStartTime = System.currentTimeMillis();
        setState(STATE_RECORDING);
    }

    /**
     * 开始播放整个流程
     */
    public void startPlayback() {
        // The player is created once and reused. On each completion it is reset and seekToPosition
        // runs again, and with playPosition within 200 ms of the finished segment's end, the
        // search picks the next segment.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(mp -> {
                // 重置MediaPlayer以便复用，避免重新创建
                mp.reset();
                seekToPosition();
                });
        }
        seekToPosition();

        setState(STATE_PLAYING);
    }

    // 定位到新位置并更新索引
    public final void seekToPosition() {
        // Finds the first segment whose cumulative end lies past playPosition.
        int size = segments.size();
        for (int i = 0; i < size; i++) {
            MP3Segment s = (MP3Segment) segments.get(i);
            if (s.totalDuration > playPosition) {
                // Within 200 ms of that end, the segment is skipped. With totals 3000 and 5000,
                // playPosition 2900 picks index 1 at offset 0, while 1000 picks index 0 at offset
                // 1000 - (3000 - 3000) = 1000.
                if (s.totalDuration - playPosition < 200L) {
                    segmentIndex = i + 1;
                    segmentOffset = 0;
                } else {
                    segmentIndex = i;
                    segmentOffset = (int) (playPosition - (s.totalDuration - s.duration));
                }
                // An index equal to size means the head sat near the very end, so control falls
                // through to the completion path below.
                if (segmentIndex != size) {
                    String path = ((MP3Segment)segments.get(segmentIndex)).fileName;
                    File file = new File(path);
                    // A missing file returns without changing the indexes or notifying completion.
                    if (!file.exists()) {
                        return;
                    }
                    try {
                        // Loads the segment path with cookie headers from CdnCookieManager and
                        // prepares synchronously before start.
                        mediaPlayer.setDataSource(XApplication.getInstance(), Uri.parse(path), CdnCookieManager.getInstance().getCookieHeaders());
                        mediaPlayer.prepare();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.seekTo(segmentOffset);
                            }
                        });
                        mediaPlayer.start();
                    } catch (Exception e) {
                        // Errors are logged, the player is reset and playback ends as completed.
                        e.printStackTrace();
                        mediaPlayer.reset();
                        break;
                    }
                    // A successful start returns here, skipping the rewind and completion below.
                    return;
                }
                break;
            }
        }
        // Reached when no segment lies past playPosition, the end was reached, or loading failed:
        // the head rewinds to 0 and the completion listener is told.
        playPosition = 0;
        segmentIndex = 0;
        segmentOffset = 0;
        if (playCompleteListener != null) {
            playCompleteListener.onPlayComplete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside playback the base View handles the event; during playback every event is
        // consumed.
        boolean res = super.onTouchEvent(event);
        if (state != STATE_PLAYING) {
            return res;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops and resets the player, so seekToPosition can load a source
                // again on release.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // x divided by pixelsPerMs gives milliseconds, clamped between 0 and the last
                // entry's total; e.g. x = 250 at 0.01 px/ms is 25000 ms.
                long newPosition = Math.max(0L, (long) (event.getX() / pixelsPerMs));
                playPosition = Math.min(newPosition, ((MP3Segment)segments.get(segments.size() - 1)).totalDuration);
                break;
            case MotionEvent.ACTION_UP:
                // Releasing within 100 ms of the end rewinds to 0 and leaves the player idle;
                // otherwise playback restarts from the dragged position.
                if (((MP3Segment)segments.get(segments.size() - 1)).totalDuration - playPosition < 100L) {
                    playPosition = 0L;
                    segmentIndex = 0;
                    segmentOffset = 0;
                } else {
                    seekToPosition();
                }
        }
        return true;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // pauseRecording closes a live segment or stops playback before the counters are zeroed
        // and listeners get false and zeros.
        pauseRecording();
        playPosition = 0;
        segmentIndex = 0;
        segmentOffset = 0;
        minTimeReached = false;
        if (playStateListener != null) {
            playStateListener.onPlayingChanged(false); // 重置为未达最短时间
        }

        if (timeChangeListener != null) {
            timeChangeListener.onPlayTimeChanged(0); // 重置播放时间
        }
        if (timeChangeListener != null) {
            timeChangeListener.onRecordTimeChanged(0); // 重置录制时间
        }
    }

    // 辅助方法
    public void setMp3Segments(ArrayList<MP3Segment> segments) {
        // Keeps the reference itself, so changes the caller makes to the list show on the next
        // redraw.
        this.segments = segments;
    }

    public final void scheduleRefresh() {
        // No callback is posted while paused, which ends the refresh loop.
        if (state != STATE_PAUSED) {
            // Recording and playing repost every 50 ms; deleting reposts every 500 ms, the same
            // period as its blink.
            int delay = (state == STATE_RECORDING
                    || state == STATE_PLAYING) ? 50 : 500;
            postDelayed(refreshRunnable, delay);
        }
    }

    public final void cancelRefresh() {
        removeCallbacks(refreshRunnable);
    }

    private void setState(int state) {
        this.state = state;
        // Removing any pending callback first keeps a single refresh loop running; paused gets one
        // redraw instead of a loop.
        cancelRefresh();
        if (state == STATE_PAUSED) {
            invalidate();
        } else {
            scheduleRefresh();
        }
        setEnabled(state == STATE_PLAYING || state == STATE_PAUSED);
    }

    public int getState() {
        return state;
    }

    public void setOnTimeListener(PlaybackStateListener listener) {
        this.playStateListener = listener;
    }

    public void setOnPlayCompleteListener(PlayCompleteListener listener) {
        this.playCompleteListener = listener;
    }

    /**
     * A newly set listener receives zero play and record times at once.
     */
    public void setOnTimeChangeListener(TimeChangeListener listener) {
        this.timeChangeListener = listener;
        if (listener != null) {
            listener.onPlayTimeChanged(0);
            listener.onRecordTimeChanged(0);
        }
    }
}
