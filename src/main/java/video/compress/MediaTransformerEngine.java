/*
 * Runs one hardware export through Media3 Transformer for a fixed output MIME type. compress
 * resets the cancel flag and posts runTransformer to the main thread, which builds encoder
 * settings from the plan, adds the resize and frame-drop effects from buildEffects, starts the
 * export and polls progress every 500 ms. The Transformer listener stops polling, records the
 * encoder name and reports success or an error with a fallback flag. cancel sets the flag and
 * posts the Transformer teardown to the same handler.
 */
package video.compress;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.media3.common.Effect;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.effect.FrameDropEffect;
import androidx.media3.effect.Presentation;
import androidx.media3.transformer.AudioEncoderSettings;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.Transformer;
import androidx.media3.transformer.VideoEncoderSettings;

import com.melsanor.support.log.UMULog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Media3 Transformer 引擎，硬件编码。
 *
 * <p>若 Transformer 启动或导出失败，通过 callback.onError 回传错误及是否可降级，由上层切到下一个引擎；
 * 构造函数只保存参数，不做任何探测。</p>
 *
 * <p>对外查询（编码器信息）走 {@link #resolveSettings(CompressPlan)}，按需查询。</p>
 */
public class MediaTransformerEngine implements CompressEngine {
    private static final String TAG = "VideoCompress";

    public final Context appContext;
    /** 目标视频编码 MIME，如 "video/avc"、"video/hevc"。*/
    public final String mimeType;

    /**
     * compress and cancel both post to this handler, so a cancel issued after compress is run
     * after the posted start, in queue order.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Transformer transformer;
    @Nullable public Runnable progressTask;
    /** 实际编码器名（{@link ExportResult#videoEncoderName}），由 onCompleted / onError 从回调的 ExportResult 中取得。*/
    public volatile String encoderName;
    /**
     * Set by cancel and cleared at each compress; while set, the listener and the polling task
     * send nothing to the callback.
     */
    public volatile boolean cancelled;

    public MediaTransformerEngine(Context context, String mimeType) {
        this.appContext = context.getApplicationContext();
        this.mimeType = mimeType;
    }

    // ══════════════════════════ 对外查询 ══════════════════════════

    /** 给定压缩方案，按 plan 的目标分辨率查询编码器信息。*/
    @Nullable
    @Override
    public CodecProbe.EncoderRange resolveSettings(@Nullable CompressPlan plan) {
        if (plan == null) {
            return null;
        }
        return CodecProbe.getEncoderRange(mimeType, plan.getTargetWidth(), plan.getTargetHeight());
    }

    // ══════════════════════════ CompressEngine 接口 ══════════════════════════

    @Override
    public String getCodecName() {
        // The name differs only by MIME, so the HEVC and AVC engines that VideoCompressor creates
        // show distinct names in fallback logs.
        return "media3-hardware-" + (isHevc() ? "hevc" : "avc");
    }

    @Override
    public String getCodecLabel() {
        return isHevc() ? "H.265" : "H.264";
    }

    @Override
    public void compress(final String inputPath, final String outputPath, final CompressPlan plan,
                         final EngineCallback callback) {
        // Reset here, before posting, and not in runTransformer, so a cancel issued just after
        // compress but before the posted work runs stays in effect.
        cancelled = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runTransformer(inputPath, outputPath, plan, callback);
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Polling stops first so no tick queries a Transformer being cancelled; clearing
                // the field afterwards makes later ticks and a repeated cancel skip it.
                stopProgressPolling();
                if (transformer != null) {
                    // A failing cancel is only logged, so the posted runnable never throws on the
                    // main looper.
                    try {
                        transformer.cancel();
                    } catch (Throwable t) {
                        UMULog.e(TAG, "transformer cancel failed : " + t.getMessage());
                    }
                    transformer = null;
                }
            }
        });
    }

    @Override
    public String getLastEncoderName() {
        return encoderName;
    }

    // ══════════════════════════ 内部实现 ══════════════════════════

    public final boolean isHevc() {
        return "video/hevc".equals(mimeType);
    }

    public final void runTransformer(String inputPath, String outputPath, CompressPlan plan,
                                     final EngineCallback callback) {
        // Building settings, the Transformer and the media item all sit in this try, so a
        // construction error is reported the same way as a failed start.
        try {
            // 直接按 plan 指定的 bitrate 配置编码器（VBR 模式）。分辨率由 Presentation effect 缩放。
            VideoEncoderSettings.Builder encoderSettings = new VideoEncoderSettings.Builder()
                    .setBitrate(plan.getTargetBitrate())
                    .setBitrateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)
                    // 关键帧间隔 2 秒。
                    .setiFrameIntervalSeconds(2f);

            // Each call replaces the transformer field, so one engine drives a single export at a
            // time; audio is always re-encoded to AAC at 64,000 bps regardless of the plan.
            transformer = new Transformer.Builder(appContext)
                    .setVideoMimeType(mimeType)
                    .setAudioMimeType(MimeTypes.AUDIO_AAC)
                    .setEncoderFactory(new DefaultEncoderFactory.Builder(appContext)
                            .setRequestedVideoEncoderSettings(encoderSettings.build())
                            .setRequestedAudioEncoderSettings(
                                    new AudioEncoderSettings.Builder().setBitrate(64_000).build())
                            .build())
                    .addListener(new Transformer.Listener() {
                        @Override
                        public void onCompleted(Composition composition, ExportResult result) {
                            // Polling stops and the encoder name is recorded even after cancel, so
                            // getLastEncoderName still describes the run that just ended.
                            stopProgressPolling();
                            encoderName = result.videoEncoderName;
                            // After cancel, completion is swallowed: neither the final progress
                            // nor success reaches the callback.
                            if (cancelled) return;
                            // Forces a final 100 because the last polled value, taken up to 500 ms
                            // earlier, may be lower.
                            callback.onProgress(100);
                            callback.onSuccess(outputPath);
                        }

                        @Override
                        public void onError(Composition composition, ExportResult result,
                                            ExportException exception) {
                            stopProgressPolling();
                            encoderName = result.videoEncoderName;
                            if (cancelled) return;
                            // Example: a code from 2000 to 2999 is reported as not fallbackable,
                            // so VideoCompressor stops; any other code lets the next engine try.
                            int errorCode = exception.errorCode;
                            boolean fallbackable = isFallbackable(errorCode);
                            String severeDetail = describeError(exception);
                            UMULog.e(TAG, "transformer onError, errorCode=" + errorCode
                                    + ", fallbackable=" + fallbackable
                                    + ", detail=" + severeDetail);
                            callback.onError(errorCode, severeDetail, fallbackable);
                        }
                    })
                    .build();

            EditedMediaItem editedMediaItem = new EditedMediaItem.Builder(
                    MediaItem.fromUri(Uri.fromFile(new File(inputPath))))
                    .setEffects(new Effects(Collections.<AudioProcessor>emptyList(), buildEffects(plan)))
                    .build();

            // start comes before polling begins, so the first tick 500 ms later already finds a
            // Transformer to query.
            transformer.start(editedMediaItem, outputPath);
            startProgressPolling(callback);
        } catch (Throwable t) {
            // Any throw from building or starting is reported with code 4001 and fallbackable
            // true, giving the next engine a turn.
            String severeDetail = formatError(t);
            UMULog.e(TAG, "transformer start failed : " + severeDetail);
            // Removes any task already scheduled, so no progress tick follows a failed start.
            stopProgressPolling();
            // 启动失败，允许降级到下一个引擎
            callback.onError(4001, severeDetail, true);
        }
    }

    /** video effect 链：目标分辨率与源不同时追加缩放，目标帧率低于源帧率时追加丢帧。*/
    public static List<Effect> buildEffects(CompressPlan plan) {
        List<Effect> effects = new ArrayList<>(2);
        VideoSourceInfo src = plan.getSource();
        // Resize is added before frame drop; when the plan matches the source size and frame rate
        // the list stays empty and no video effect is applied.
        if (needsResize(plan, src)) {
            // LAYOUT_SCALE_TO_FIT fits the frame inside the target box; since the planner keeps
            // the aspect ratio, the frame fills it apart from even rounding.
            effects.add(Presentation.createForWidthAndHeight(plan.getTargetWidth(), plan.getTargetHeight(),
                    Presentation.LAYOUT_SCALE_TO_FIT));
        }
        if (needsFrameDrop(plan, src)) {
            // Example: a 60 fps source with a 24 fps target adds a drop to 24; a 24 fps source
            // with a 24 fps target adds none.
            effects.add(FrameDropEffect.createDefaultFrameDropEffect(plan.getTargetFrameRate()));
        }
        return effects;
    }

    public final void startProgressPolling(final EngineCallback callback) {
        // Stopping first keeps at most one polling chain alive when a new export starts.
        stopProgressPolling();
        progressTask = new Runnable() {
            @Override
            public void run() {
                // A cancelled run or a cleared transformer ends the chain here without
                // rescheduling.
                if (cancelled || transformer == null) return;
                ProgressHolder holder = new ProgressHolder();
                int progressState = transformer.getProgress(holder);
                if (progressState == Transformer.PROGRESS_STATE_AVAILABLE) {
                    callback.onProgress(holder.progress);
                }
                // Reschedules even when progress is unavailable, so the chain ends only through
                // stopProgressPolling or the check above.
                mainHandler.postDelayed(this, 500);
            }
        };
        mainHandler.postDelayed(progressTask, 500);
    }

    public final void stopProgressPolling() {
        // Reads the field once so the null check and the removal act on the same task.
        Runnable task = progressTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
            progressTask = null;
        }
    }

    /** 截断过长的错误详情，最多保留 300 个字符。*/
    public static String truncate(String text) {
        // Example: a 450-character detail becomes its first 300 characters plus "...", 303 in
        // total.
        if (text.length() <= 300) {
            return text;
        }
        return text.substring(0, 300) + "...";
    }

    /** 依次追加最多 3 层 cause。*/
    public static void appendCauseChain(StringBuilder builder, Throwable cause) {
        int depth = 0;
        // Starts from the given cause, so callers pass getCause(). Example: for A caused by B, C,
        // D and E, the output holds " <- B <- C <- D" and E is dropped.
        for (; cause != null && depth < 3; cause = cause.getCause(), depth++) {
            builder.append(" <- ");
            appendThrowable(builder, cause);
        }
    }

    public static void appendThrowable(StringBuilder builder, Throwable throwable) {
        // The message goes through sanitizeMessage, and ": " is added only when something is left.
        builder.append(throwable.getClass().getSimpleName());
        String message = sanitizeMessage(throwable.getMessage());
        if (!TextUtils.isEmpty(message)) {
            builder.append(": ");
            builder.append(message);
        }
    }

    public static String describeError(ExportException exception) {
        // Starts from the exception's own message without its class name, unlike formatError, then
        // adds up to three causes before truncating.
        StringBuilder builder = new StringBuilder(sanitizeMessage(exception.getMessage()));
        appendCauseChain(builder, exception.getCause());
        return truncate(builder.toString());
    }

    public static String formatError(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        appendThrowable(builder, throwable);
        appendCauseChain(builder, throwable.getCause());
        return truncate(builder.toString());
    }

    /** IO 类错误（2000~2999）不降级，其余错误均可降级。*/
    public static boolean isFallbackable(int errorCode) {
        // Example: 2001 is not fallbackable; 1000 and the start-failure code 4001 are.
        return !isIoError(errorCode);
    }

    public static boolean isIoError(int errorCode) {
        return errorCode >= 2000 && errorCode <= 2999;
    }

    /** 目标帧率有效，且源帧率未知或高于目标帧率时需要丢帧。*/
    public static boolean needsFrameDrop(CompressPlan plan, @Nullable VideoSourceInfo src) {
        int targetFrameRate = plan.getTargetFrameRate();
        // A zero or negative target, as in a no-compress plan, never adds frame dropping.
        if (targetFrameRate <= 0) {
            return false;
        }
        int sourceFrameRate;
        if (src != null) {
            sourceFrameRate = src.frameRate;
        } else {
            sourceFrameRate = 0;
        }
        // An unknown source rate, from a null source or a value of 0 or less, still adds the drop
        // so the output is held to the target.
        return sourceFrameRate <= 0 || targetFrameRate < sourceFrameRate;
    }

    /** 源尺寸未知或与目标尺寸不同时需要缩放。*/
    public static boolean needsResize(CompressPlan plan, @Nullable VideoSourceInfo src) {
        // Example: a 1920×1080 source with a 960×540 target resizes, equal sizes skip it, and an
        // unknown source size always resizes.
        return src == null || src.width <= 0 || src.height <= 0
                || plan.getTargetWidth() != src.width || plan.getTargetHeight() != src.height;
    }

    /** 去掉换行与 '|'，便于单行日志与上报。*/
    public static String sanitizeMessage(String message) {
        // Null becomes "", so describeError always builds on a non-null message.
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        // Each replacement is one character for one, so the length is unchanged before truncate.
        return message.replace('\n', ' ').replace('\r', ' ').replace('|', '/');
    }

}
