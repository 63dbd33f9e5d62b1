/*
 * Watches one stage's progress on a main-looper Handler. setProgress restarts a one-shot stall
 * timer whenever the value changes, and when the timer expires the stall is reported once, not
 * again until progress moves. start resets state, arms that timer and, if asked, a self-repeating
 * snapshot tick. stop cancels both posted runnables.
 */
package app.compress.video;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 进度正确性监控：
 * <ul>
 *   <li>{@link #setProgress(int)} 进度变化时重新计时，超 {@code stallTimeoutMs} 未变化 => {@link VideoCompressReporter#reportProgressStall}</li>
 *   <li>{@link #start(boolean)} 开启 tick 时每 {@link #TICK_INTERVAL_MS} 上报一次 progress 快照。</li>
 *   <li>{@link #stop()} 取消所有定时任务。</li>
 * </ul>
 */
public class ProgressMonitor {

    private static final long STALL_TIMEOUT_MS = 60_000L;
    private static final long TICK_INTERVAL_MS = 60_000L;

    public final String stage;
    public final long stallTimeoutMs;

    public long startTimeMs;
    /**
     * -1 means nothing reported yet; start resets to it, so any first value other than -1 counts
     * as a change.
     */
    public int progress = -1;
    public boolean stalled;
    public boolean tickEnabled;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable stallCheck = new Runnable() {
        @Override
        public void run() {
            // The flag limits the report to once per stretch without progress; setProgress clears
            // it.
            if (stalled) {
                return;
            }
            stalled = true;
            VideoCompressReporter.reportProgressStall(stage, progress, stallTimeoutMs);
        }
    };

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            VideoCompressReporter.reportProgressTick(stage, progress, elapsedMs());
            // Reposts itself, so ticks continue until stop or scheduleTicks removes it.
            handler.postDelayed(this, TICK_INTERVAL_MS);
        }
    };

    public ProgressMonitor(String stage) {
        this(stage, STALL_TIMEOUT_MS);
    }

    public ProgressMonitor(String stage, long stallTimeoutMs) {
        this.stage = stage;
        this.stallTimeoutMs = stallTimeoutMs;
    }

    public long elapsedMs() {
        // 0 until start sets the start time; otherwise milliseconds on the monotonic clock,
        // unaffected by wall-clock changes.
        return startTimeMs == 0 ? 0L : SystemClock.elapsedRealtime() - startTimeMs;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int p) {
        // Sending the same value again does not restart the timer, so a stage stuck at 42 still
        // gets reported after stallTimeoutMs.
        if (p == progress) {
            return;
        }
        progress = p;
        stalled = false;
        scheduleStallCheck();
    }

    /** @param enableTick 是否定时上报进度快照 */
    public void start(boolean enableTick) {
        startTimeMs = SystemClock.elapsedRealtime();
        progress = -1;
        stalled = false;
        tickEnabled = enableTick;
        scheduleStallCheck();
        scheduleTicks();
    }

    public void stop() {
        handler.removeCallbacks(stallCheck);
        handler.removeCallbacks(tickRunnable);
    }

    public final void scheduleStallCheck() {
        // Removing first keeps at most one pending check, so each call restarts the countdown
        // rather than adding another.
        handler.removeCallbacks(stallCheck);
        handler.postDelayed(stallCheck, stallTimeoutMs);
    }

    public final void scheduleTicks() {
        handler.removeCallbacks(tickRunnable);
        if (tickEnabled) {
            handler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
        }
    }
}
