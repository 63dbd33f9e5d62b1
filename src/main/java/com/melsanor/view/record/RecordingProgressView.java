/*
 * Draws the same horizontal progress bar as ChatRecordingProgressView over a caller-supplied
 * MP3Segment list: a filled part, segment end marks, blinking highlights and a play head. It never
 * creates a player or starts recording itself. The state field picks what onDraw paints, and
 * setState controls refreshRunnable, which redraws every 50 ms while recording or playing and
 * every 500 ms while deleting. During playback, touches pause an externally assigned mediaPlayer,
 * move the head, and resume it. Only setOnTimeChangeListener acts, by sending zeros once; none of
 * the setters keeps its listener.
 */
package com.melsanor.view.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.screen.DensityUtils;

import com.melsanor.R;
import com.melsanor.constants.UserConfig;
import com.melsanor.model.MP3Segment;

import java.util.List;

public class RecordingProgressView extends View {

    /**
     * Declares no methods, and setOnTimeListener ignores its argument.
     */
    public interface PlaybackStateListener {
    }

    public interface TimeChangeListener {
        void onRecordTimeChanged(int currentRecordTime);
        void onPlayTimeChanged(int currentPlayTime);
    }
    public interface PlayCompleteListener {
    }

    // 状态：录制中、暂停、待删除、播放中
    private static final int STATE_RECORDING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_DELETING = 3;
    private static final int STATE_PLAYING = 4;

    /**
     * Starts as 0, which matches no STATE_ constant, so the first setState(STATE_PAUSED) from
     * initAttributes passes the equality check.
     */
    public int state;
    /**
     * Each run redraws and reposts itself until state is STATE_PAUSED, when scheduleRefresh posts
     * nothing.
     */
    public Runnable refreshRunnable = () -> {
        invalidate();
        scheduleRefresh();
    };
    public Paint bgPaint, frontPaint, twinklePaint, deletePaint, pausePaint, playPaint; // 各区域画笔
    /**
     * Entry i's totalDuration marks where segment i ends on the whole timeline; while recording,
     * the last entry is treated as the live segment.
     */
    public List segments; // 分段信息
    public float lineHeight; // 线高度
    public float lineTop, lineBottom; // 画线上下边界
    public float twinkleWidth, segmentMarkWidth, playMarkWidth; // 几个线的宽度
    public float viewWidth, viewHeight; // view尺寸
    public long playPosition; // 播放位置
    public int segmentIndex; // 当前播放的分段下标
    /**
     * Only ever zeroed within this class.
     */
    public int segmentOffset; // 当前分段内的播放偏移
    public long recordStartTime; // 开始录制的时间
    public int minRecordTime, maxRecordTime; // 最短、最长录制时间
    // 计算用
    public float pixelsPerMs; // 每毫秒长度
    public float minTimePx; // 最短时间对应的长度
    /**
     * Tracks whether the drawn length has passed minTimePx; here it is only updated, never
     * reported.
     */
    public boolean minTimeReached;
    public MediaPlayer mediaPlayer;

    public RecordingProgressView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RecordingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RecordingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * 初始化控件属性
     * @param context 上下文
     * @param attrs 属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Each attribute falls back to the default in its call when absent; every read precedes
        // ta.recycle().
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecordingProgressView);
        // 线高度，默认6dp
        lineHeight = ta.getDimension(R.styleable.RecordingProgressView_lineHeight, DensityUtils.dpToPx(context, 6.0F));
        int bgColor = ta.getColor(R.styleable.RecordingProgressView_bgColor, Color.parseColor("#DCDBE0")); // 背景色
        int frontColor = ta.getColor(R.styleable.RecordingProgressView_frontColor, Color.parseColor("#FF982D")); // 前景色
        int pauseColor = ta.getColor(R.styleable.RecordingProgressView_pauseColor, Color.parseColor("#000309")); // 暂停色
        int twinkleColor = ta.getColor(R.styleable.RecordingProgressView_twinkleColor, Color.parseColor("#FE4435")); //闪烁色
        int deleteColor = ta.getColor(R.styleable.RecordingProgressView_deleteColor, Color.parseColor("#FE4435"));
        int playColor = ta.getColor(R.styleable.RecordingProgressView_playColor, Color.parseColor("#FE4435"));
        // 最短录制时间，默认1000ms
        minRecordTime = ta.getInt(R.styleable.RecordingProgressView_recordMinTime, 1000);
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
        twinkleWidth = lineWidth * 2;
        // 初始化为录制前状态
        setState(STATE_PAUSED);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        pixelsPerMs = viewWidth / 1f / maxRecordTime;
        minTimePx = viewWidth * minRecordTime / maxRecordTime;
        // Centres the line vertically, e.g. a 40 px view with a 6 px line spans 17 to 23.
        lineTop = (viewHeight - lineHeight) / 2;
        lineBottom = (viewHeight + lineHeight) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float top = lineTop, bottom = lineBottom, progressX = 0;
        final int size = segments.size();
        switch (state) {
            // Paused fills up to the last entry's total; e.g. 4500 ms at 0.01 px/ms is 45 px.
            case STATE_PAUSED:
                // 分段已录制区域的宽度
                if(size > 0) {
                    progressX += ((MP3Segment)segments.get(size - 1)).totalDuration * pixelsPerMs;
                }
                // 低于最短时间时重置标记
                if (minTimeReached && progressX < minTimePx) {
                    minTimeReached = false;
                }
                break;

            // The filled width is the previous entry's total plus the time since recordStartTime,
            // clamped to the view width.
            case STATE_RECORDING:
                // 分段已录制区域的宽度
                if(size > 1) {
                    progressX += ((MP3Segment)segments.get(size - 2)).totalDuration * pixelsPerMs;
                }
                // 当前分段的宽度
                progressX += (System.currentTimeMillis() - recordStartTime) * pixelsPerMs;
                if (!minTimeReached && progressX > minTimePx) {
                    minTimeReached = true;
                }
                if (progressX >= viewWidth) {
                    progressX = viewWidth;
                }
                break;

            case STATE_PLAYING:
                if(size > 0) {
                    progressX += ((MP3Segment)segments.get(size - 1)).totalDuration * pixelsPerMs;
                }
                break;

            // Deleting fills only the time before the last segment, which the blink below then
            // highlights.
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
            // The clock divided by 500 changes parity every half second, giving a 500 ms on, 500
            // ms off highlight.
            if (System.currentTimeMillis() / 500 % 2 == 0) {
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
            // End marks sit at each cumulative total; the last is skipped unless recording, and
            // zero totals are not marked.
            if (state == STATE_RECORDING || i != size - 1) {
                long segmentTime = ((MP3Segment)segments.get(i)).totalDuration;
                if(segmentTime != 0) {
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
            // Head = previous total + segment duration × player fraction; e.g. 3000 + 2000 × (500
            // / 2000) = 3500 ms.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                long totalTime = segmentIndex > 0 ? ((MP3Segment)segments.get(segmentIndex-1)).totalDuration : 0;
                float segmentTime = totalTime + ((MP3Segment)segments.get(segmentIndex)).duration * (mediaPlayer.getCurrentPosition() * 1.0f / mediaPlayer.getDuration());
                x = segmentTime * pixelsPerMs;
                playPosition = (long) (x / pixelsPerMs);
            } else {
                x = (long)(playPosition * pixelsPerMs);
            }
            // A head at 0 is not drawn.
            if (playPosition != 0) {
                canvas.drawRect(x - playMarkWidth / 2, top, x + playMarkWidth / 2, bottom, playPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside playback the base View decides; during playback every event is consumed.
        boolean res = super.onTouchEvent(event);
        if (state != STATE_PLAYING) {
            return res;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        // Touching down pauses rather than stops, so the player keeps its source
                        // and start() can resume it.
                        mediaPlayer.pause();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Converts x to milliseconds and clamps it between 0 and the last entry's total.
                long newPosition = Math.max(0L, (long) (event.getX() / pixelsPerMs));
                playPosition = Math.min(newPosition, ((MP3Segment)segments.get(segments.size() - 1)).totalDuration);
                break;
            case MotionEvent.ACTION_UP:
                // Release near the end rewinds the stored position without resuming. Otherwise the
                // player resumes where it paused, and onDraw then reads the head back from the
                // player.
                if (((MP3Segment)segments.get(segments.size() - 1)).totalDuration - playPosition < 100L) {
                    playPosition = 0L;
                    segmentIndex = 0;
                    segmentOffset = 0;
                } else if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
        }
        return true;
    }

    // 辅助方法
    public void setMp3Segments(List<MP3Segment> segments) {
        // Stores the reference, so later changes to the caller's list appear on the next redraw.
        this.segments = segments;
    }

    public final void scheduleRefresh() {
        // Nothing is posted while paused, which ends the loop.
        if (state != STATE_PAUSED) {
            int delay = (state == STATE_RECORDING || state == STATE_PLAYING) ? 50 : 500;
            postDelayed(refreshRunnable, delay);
        }
    }

    public final void cancelRefresh() {
        removeCallbacks(refreshRunnable);
    }

    private void setState(int state) {
        // Repeating the current state leaves the running loop alone; entering STATE_PAUSED cancels
        // the loop but requests no redraw.
        if (this.state == state) {
            return;
        }
        this.state = state;
        cancelRefresh();
        scheduleRefresh();
        setEnabled(state == STATE_PLAYING || state == STATE_PAUSED);
    }

    public int getState() {
        return state;
    }

    /**
     * This and setOnPlayCompleteListener discard their argument.
     */
    public void setOnTimeListener(PlaybackStateListener listener) {
    }

    public void setOnPlayCompleteListener(PlayCompleteListener listener) {
    }

    /**
     * The listener is not stored, so it only receives these two zero calls.
     */
    public void setOnTimeChangeListener(TimeChangeListener listener) {
        if (listener != null) {
            listener.onPlayTimeChanged(0);
            listener.onRecordTimeChanged(0);
        }
    }
}
