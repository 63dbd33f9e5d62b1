/*
 * Compresses a video with FFmpeg's mpeg4 software encoder and reports progress by polling a
 * progress file. compress builds the command from the plan, requests a progress file at destPath
 * plus ".progress" only when the source duration is known, and hands the command and a
 * SoftwareCompressCallback to FFmpegCmd, storing the returned session id. That callback starts
 * polling on begin and stops it on end. Polling runs on its own HandlerThread and forwards rising
 * percentages to the main thread. The volatile cancelled flag is shared by the poller, the posted
 * tasks and cancel, so output after a cancel is dropped.
 */
package app.videocompress;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.frank.command.FFmpegCmd;
import com.melsanor.support.log.UMULog;

import java.io.File;

import command.CutCommandBuilder;

import video.compress.CodecProbe;
import video.compress.CompressEngine;
import video.compress.CompressPlan;
import video.compress.VideoSourceInfo;

/**
 * FFmpeg 软编（MPEG-4 Part 2）压缩器。
 * <p>
 * 编码由 FFmpeg 内部完成，故用独立 HandlerThread + progress 文件轮询上报进度。
 */
public class FfmpegSoftwareCompressor implements CompressEngine {

    /** MPEG-4 Part 2 软编码时的音频码率（bps）。 */
    private static final int SOFTWARE_AUDIO_BITRATE_BITS_PER_SECOND = 64000;

    /**
     * Set by cancel and cleared at the start of each compress; it is read on the poller thread and
     * the main thread, hence volatile.
     */
    public volatile boolean cancelled;
    /**
     * -1 means no running session; onEnd resets it to this value.
     */
    public volatile long sessionId = -1;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // progress 文件轮询线程及其状态
    public volatile HandlerThread progressThread;
    public volatile Handler progressHandler;
    public volatile Runnable progressPoller;
    /**
     * Highest percentage reported so far. It is reset to 1 per compress to match the 1% sent on
     * begin, so only later, higher readings are forwarded.
     */
    public volatile int lastProgress;

    @Override
    public String getCodecLabel() {
        return "MPEG-4 Part 2";
    }

    @Override
    public String getLastEncoderName() {
        return "mpeg4";
    }

    @Override
    public CodecProbe.EncoderRange resolveSettings(CompressPlan plan) {
        // 软编不提供编码器参数范围
        return null;
    }

    @Override
    public String getCodecName() {
        return "ffmpeg-software";
    }

    @Override
    public void compress(String srcPath,
                         String destPath,
                         CompressPlan plan,
                         EngineCallback callback) {
        cancelled = false;
        lastProgress = 1;

        // 源时长，用于把 out_time_us 换算成进度百分比
        int durationMs = 0;
        VideoSourceInfo source = plan.getSource();
        if (source != null) {
            durationMs = source.durationMs;
        }
        // Without a positive duration no percentage can be computed, so no progress file is
        // requested and polling never starts.
        String progressPath = durationMs > 0 ? destPath + ".progress" : null;
        // Removes a file left by an earlier run so the poller does not read old out_time_us
        // values; a null path is ignored.
        deleteQuietly(progressPath);

        String[] cmds = CutCommandBuilder.buildCompressCommand(
                srcPath,
                plan.getTargetWidth(),
                plan.getTargetHeight(),
                plan.getTargetBitrate(),
                computeTargetFps(plan),
                computeBitrate(plan),
                "mpeg4",
                SOFTWARE_AUDIO_BITRATE_BITS_PER_SECOND,
                progressPath,
                destPath);
        UMULog.d("VideoCompress", "software compress start, codec=mpeg4, durationMs=" + durationMs
                + ", dst=" + destPath);
        sessionId = FFmpegCmd.h(cmds,
                new SoftwareCompressCallback(this, progressPath, durationMs,
                        callback, destPath));
    }

    @Override
    public void cancel() {
        // The flag is set before stopping, so a poller tick or a posted task that is already under
        // way sees it and returns.
        cancelled = true;
        FFmpegCmd.g(sessionId);
        stopProgressPolling();
    }

    /**
     * Returns the plan's frame rate only when it is lower than a known source rate, else 0.
     * Example: source 60 with target 30 gives 30; source 30 with target 30, or an unknown source,
     * gives 0.
     */
    public static int computeTargetFps(CompressPlan plan) {
        int sourceFps = 0;
        VideoSourceInfo source = plan.getSource();
        if (source != null) {
            sourceFps = source.frameRate;
        }
        int targetFps = plan.getTargetFrameRate();
        // 帧率配置有效：目标 fps > 0 且低于源 fps → 透传目标帧率
        if (sourceFps > 0 && targetFps > 0 && targetFps < sourceFps) {
            return targetFps;
        }
        return 0;
    }

    /**
     * Returns twice the effective frame rate, using the lowered target if there is one and the
     * source rate otherwise, and 48 when neither is known. Example: source 30 with no lower target
     * gives 60.
     */
    public static int computeBitrate(CompressPlan plan) {
        int targetFps = computeTargetFps(plan);
        int fpsForRatio = targetFps > 0 ? targetFps : 0;
        if (fpsForRatio <= 0) {
            VideoSourceInfo source = plan.getSource();
            fpsForRatio = source != null ? source.frameRate : 0;
        }
        if (fpsForRatio <= 0) {
            // 帧率未知时的兜底值
            return 48;
        }
        return fpsForRatio * 2;
    }

    /** 静默清理辅助文件，失败不抛。 */
    public static void deleteQuietly(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        } catch (Exception ignore) {
            // 辅助文件清理失败不影响主流程
        }
    }

    /**
     * Runs the task inline when already on the main thread and posts it otherwise, so callbacks
     * always run on the main thread.
     */
    public final void postToMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** 启动独立轮询线程读取 progress 文件，1s 节流回调进度。 */
    public final void startProgressPolling(final int durationSec,
                              final String progressPath,
                              final EngineCallback callback) {
        // Stops any earlier poller first so its thread is not left running beside the new one.
        stopProgressPolling();
        HandlerThread ht = new HandlerThread("ffmpeg-progress");
        ht.start();
        Handler handler = new Handler(ht.getLooper());
        progressThread = ht;
        progressHandler = handler;
        progressPoller = new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                long outTimeUs = ProgressFileReader.readLastProgressUs(progressPath);
                if (outTimeUs >= 0) {
                    // durationSec receives durationMs from the callback, so multiplying by 1000
                    // gives microseconds to compare with out_time_us. Example: 60000 gives
                    // 60,000,000 us, and an out_time_us of 30,000,000 yields 50.
                    final long durationUs = durationSec * 1000L;
                    int progress = (int) (outTimeUs * 100L / durationUs);
                    // Capped at 99 so that 100 is only sent by the end task after a successful
                    // exit.
                    progress = Math.min(progress, 99);
                    // Only increases are forwarded, so a stale or lower reading never moves
                    // progress backwards.
                    if (progress > lastProgress) {
                        lastProgress = progress;
                        final int finalProgress = progress;
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cancelled) {
                                    return;
                                }
                                callback.onProgress(finalProgress);
                            }
                        });
                    }
                }
                // The field is read again on every tick; once stopProgressPolling nulls it, the
                // loop ends after the current tick.
                Handler h = progressHandler;
                if (h != null) {
                    h.postDelayed(this, 1000);
                }
            }
        };
        // The first read happens after one second, and each tick reschedules itself one second
        // later.
        handler.postDelayed(progressPoller, 1000);
    }

    public final void stopProgressPolling() {
        Handler h = progressHandler;
        Runnable r = progressPoller;
        if (h != null && r != null) {
            h.removeCallbacks(r);
        }
        progressHandler = null;
        progressPoller = null;
        HandlerThread ht = progressThread;
        if (ht != null) {
            // quit discards messages still queued on the looper, including any pending poller
            // tick.
            ht.quit();
            progressThread = null;
        }
    }

}
