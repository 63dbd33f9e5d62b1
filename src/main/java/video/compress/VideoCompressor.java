/*
 * Runs a CompressPlan through an ordered list of engines, moving to the next when one fails with a
 * fallbackable error. compress checks its arguments, clears the temp file at the output path plus
 * ".tmp" and calls startEngine(0). Each engine writes into that temp file, and on success the file
 * is checked and renamed to the final path. engine, codecName, codecLabel, engineInfo and
 * lastEncoderName describe the latest attempt for the getters; once cancel sets cancelled, every
 * later callback of the run is muted.
 */
package video.compress;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melsanor.support.log.UMULog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频压缩编排：编码方案协商交给 {@link CompressPlanner}，本类只负责引擎列表编排、降级与产物搬迁。
 *
 * <ul>
 *   <li>首选 HEVC 时优先 Transformer 硬件 HEVC → 失败降级 Transformer 硬件 AVC；否则从 Transformer 硬件 AVC 开始。</li>
 *   <li>引擎先写到临时文件（输出路径 + ".tmp"），成功后再改名为真正的输出路径。</li>
 * </ul>
 *
 * <p>使用：</p>
 * <pre>{@code
 * CompressPlan plan = CompressPlanner.negotiatePlan(src, CompressLimit.ofKbps(540, 1500));
 * new VideoCompressor(context, "video/hevc").compress(inputPath, outputPath, plan, new CompressCallback() {...});
 * }</pre>
 */
public class VideoCompressor {
    private static final String TAG = "VideoCompress";

    /**
     * List order is priority order: index 0 is tried first, and addEngine appends at the end.
     */
    public final List<CompressEngine> engines = new ArrayList<>();
    public CompressEngine engine;
    public volatile String lastEncoderName;
    public volatile CodecProbe.EncoderRange engineInfo;
    public volatile String codecName;
    public volatile String codecLabel;
    public volatile boolean cancelled;

    /**
     * 首选 HEVC 时先加入 HEVC 引擎，AVC 引擎始终排在最后兜底。
     *
     * @param context           上下文（Transformer 引擎用）。
     * @param preferredMimeType 首选视频编码 MIME。
     */
    public VideoCompressor(Context context, String preferredMimeType) {
        // Any other MIME, including null, gives only the AVC engine.
        if ("video/hevc".equals(preferredMimeType)) {
            engines.add(new MediaTransformerEngine(context, "video/hevc"));
        }
        engines.add(new MediaTransformerEngine(context, "video/avc"));
    }

    /** 追加引擎（优先级位于现有引擎之后）。*/
    public void addEngine(@Nullable CompressEngine customEngine) {
        if (customEngine != null) {
            engines.add(customEngine);
        }
    }

    /** 开始压缩。进度/结果/失败通过 {@code callback} 回调。*/
    public void compress(String inputPath, String outputPath, CompressPlan compressPlan,
                         CompressCallback callback) {
        cancelled = false;

        // With a null callback nothing can be reported, so the call simply returns.
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath) || compressPlan == null || callback == null) {
            if (callback != null) {
                callback.onError(-1, "invalid compress arguments", null, null);
            }
            return;
        }

        // Checked before any engine starts, so this error carries a null encoder name and policy.
        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            callback.onError(-1, "source file not exists", null, null);
            return;
        }

        // 先写到临时文件，成功后再改名为正式输出路径。
        final String finalOutputPath = outputPath;

        // 临时文件与输出文件放在同目录，rename 不跨文件系统。
        final String engineOutputPath = finalOutputPath + ".tmp";
        // Clears a leftover temp file before the first engine writes to that path.
        deleteQuietly(engineOutputPath);

        startEngine(0, inputPath, finalOutputPath, engineOutputPath, compressPlan, callback);
    }

    /**
     * 启动第 {@code index} 个引擎；失败且可降级时递进到下一个。
     */
    public final void startEngine(final int index, final String inputPath, final String finalOutputPath,
                                  final String engineOutputPath, final CompressPlan plan,
                                  final CompressCallback callback) {
        // Reachable only at index 0 with an empty list, since fallback starts the next engine only
        // after checking that it exists.
        if (index >= engines.size()) {
            callback.onError(-1, "no available compress engine", null, null);
            return;
        }
        final CompressEngine current = engines.get(index);
        // These fields are overwritten on every attempt, so after a fallback the getters describe
        // the newer engine.
        engine = current;
        codecName = current.getCodecName();
        codecLabel = current.getCodecLabel();
        // 取该引擎对应的编码器信息，供成功/失败回调上报。
        engineInfo = current.resolveSettings(plan);
        // Each attempt gets its own callback capturing index and current, so its errors advance
        // from that engine's position.
        current.compress(inputPath, engineOutputPath, plan, new CompressEngine.EngineCallback() {
            @Override
            public void onProgress(int percent) {
                if (cancelled) {
                    return;
                }
                // Example: -5 is reported as 0 and 130 as 100; after a fallback, progress restarts
                // from the new engine's values.
                callback.onProgress(clampProgress(percent));
            }

            @Override
            public void onSuccess(String outputPath) {
                // 产物以 engineOutputPath 为准，不使用回调参数。
                lastEncoderName = current.getLastEncoderName();
                // A cancel that arrives after the engine finished discards the result and removes
                // the temp file.
                if (cancelled) {
                    deleteQuietly(engineOutputPath);
                    return;
                }
                // 校验产物后把临时输出搬迁到真正的压后路径
                File engineOutputFile = new File(engineOutputPath);
                // A missing or empty file is a final failure with code -1 and is not retried on
                // the next engine.
                if (!engineOutputFile.exists() || engineOutputFile.length() <= 0) {
                    callback.onError(-1, "compressed file missing or empty", lastEncoderName, engineInfo);
                    return;
                }
                File finalFile = new File(finalOutputPath);
                // Deletes any file already at the final path so renameTo has a free target.
                deleteQuietly(finalOutputPath);
                if (!engineOutputFile.renameTo(finalFile)) {
                    deleteQuietly(engineOutputPath);
                    callback.onError(-1, "rename compressed file failed", lastEncoderName, engineInfo);
                    return;
                }
                callback.onSuccess(finalOutputPath);
            }

            @Override
            public void onError(int errorCode, String errorDetail, boolean fallbackable) {
                // 失败/取消：清掉半截临时产物，不污染后续重试或留残文件。
                deleteQuietly(engineOutputPath);
                // The temp file is already deleted at this point, so a cancelled run leaves no
                // partial output.
                if (cancelled) {
                    return;
                }
                // 快照实际产物的真实编码器名。
                String failedEncoderName = current.getLastEncoderName();
                lastEncoderName = failedEncoderName;
                // 快照失败引擎已解析的编码器信息。
                CodecProbe.EncoderRange failedEncoder = engineInfo;
                int next = index + 1;
                // Example with HEVC preferred: HEVC fails with 4001, onFallback fires and AVC
                // starts at index 1; if AVC fails too, next equals the list size and onError ends
                // the run. An IO-range code stops at the first engine.
                if (fallbackable && next < engines.size()) {
                    UMULog.e(TAG, "compress failed, fallback to next engine. from=" + codecName
                            + ", to=" + engines.get(next).getCodecName() + ", errorCode=" + errorCode);
                    callback.onFallback(codecName, failedEncoderName, failedEncoder, errorCode, errorDetail);
                    // 用相同 engineOutputPath 重试（临时文件已在上面清理）。
                    startEngine(next, inputPath, finalOutputPath, engineOutputPath, plan, callback);
                } else {
                    callback.onError(errorCode, errorDetail, failedEncoderName, failedEncoder);
                }
            }
        });
    }

    /** 使用单个指定引擎构造压缩器。*/
    public VideoCompressor(CompressEngine customEngine) {
        // The list starts with just this engine; addEngine can append fallbacks after it.
        engines.add(customEngine);
    }

    /** 取消当前压缩。*/
    public void cancel() {
        // Only the current engine is cancelled; clearing engine means a repeated cancel only sets
        // the flag again.
        cancelled = true;
        CompressEngine current = engine;
        if (current != null) {
            current.cancel();
            engine = null;
        }
    }

    public String getLastEncoderName() {
        return lastEncoderName;
    }

    public CodecProbe.EncoderRange getEngineInfo() {
        return engineInfo;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getCodecLabel() {
        return codecLabel;
    }

    public static int clampProgress(int percent) {
        if (percent < 0) return 0;
        return Math.min(percent, 100);
    }

    public static void deleteQuietly(@Nullable String path) {
        // An empty path is skipped; the result of delete is not checked and any exception is only
        // logged.
        if (TextUtils.isEmpty(path)) return;
        try {
            File f = new File(path);
            if (f.exists()) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        } catch (Exception e) {
            UMULog.e(TAG, "deleteQuietly failed : " + e.getMessage());
        }
    }
}
