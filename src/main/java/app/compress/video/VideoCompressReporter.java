/*
 * Builds one-line diagnostic reports for each step of local video compression and upload, plus
 * stalls and ticks from ProgressMonitor. Every public report method starts a builder with its
 * event name and appends fields through appendField. appendField drops nulls and empty text and
 * escapes separators. The finished line goes to sendReport with level info or warn. Shared helpers
 * add source and target video details, limits, source file facts and encoder capabilities, so the
 * same keys recur across events. sendReport writes each line to the debug log, then passes it to
 * the log reporter.
 */
package app.compress.video;

import android.text.TextUtils;

import com.melsanor.support.log.UMULog;

import java.io.File;
import java.util.Locale;

import app.analytics.LogEvent;
import app.analytics.LogReporter;

import video.compress.CodecProbe;
import video.compress.CompressLimit;
import video.compress.CompressPlan;
import video.compress.VideoSourceInfo;

/**
 * 视频压缩主链路的诊断上报：开始/成功/失败/跳过/取消，以及上传阶段与进度监控。
 * 全部使用固定 tag {@code VideoCompress}，字段以 {@code | key=value} 格式拼接。
 */
public abstract class VideoCompressReporter {

    // region ----- 字段拼接 -----

    public static void appendField(StringBuilder sb, String key, Object value) {
        // Boxed primitives are never null, so numbers and booleans such as progress=-1 or
        // discarded=false are always written; only null objects and empty text are left out.
        if (value == null) {
            return;
        }
        String s = String.valueOf(value);
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // A line break would split the log line and a '|' would read as a field separator, so a
        // value like 'a|b' plus a newline plus 'c' is written as 'a/b c'.
        s = s.replace('\n', ' ').replace('\r', ' ').replace('|', '/');
        sb.append(" | ")
                .append(key)
                .append('=')
                .append(s);
    }

    public static StringBuilder newBuilder(String tag) {
        return new StringBuilder(tag);
    }

    public static void sendReport(StringBuilder sb, String level) {
        String message = sb.toString();
        // Logged before reporting, so the line stays in the debug log even if the reporter throws.
        UMULog.d("VideoCompress", message);
        try {
            LogReporter.reportLog(new LogEvent.Builder()
                    .message(message)
                    .level(level)
                    .build());
        } catch (Throwable e) {
            // Any Throwable from building or sending the event is caught here and logged, not
            // thrown to the calling compression or upload code.
            UMULog.e("VideoCompress", "report failed : " + e.getMessage());
        }
    }

    // endregion

    // region ----- 内部复用 -----

    public static void appendSourceInfo(StringBuilder sb, CompressPlan plan) {
        if (plan == null) {
            return;
        }
        // Source fields need plan.getSource(). Target fields are added only when the plan says
        // compression is needed, so a plan without compression carries source fields alone.
        VideoSourceInfo source = plan.getSource();
        if (source != null) {
            appendField(sb, "srcSize", source.width + "x" + source.height);
            appendField(sb, "srcBitrate", source.bitrate);
            appendField(sb, "srcFrameRate", source.frameRate);
            appendField(sb, "durationMs", source.durationMs);
            appendField(sb, "srcBytes", source.fileSize);
        }
        if (plan.isNeedCompress()) {
            appendField(sb, "targetSize", plan.getTargetWidth() + "x" + plan.getTargetHeight());
            appendField(sb, "targetBitrate", plan.getTargetBitrate());
            appendField(sb, "targetFrameRate", plan.getTargetFrameRate());
            appendField(sb, "targetCodec", plan.getTargetMimeType());
        }
    }

    public static void appendLimits(StringBuilder sb, CompressLimit limit, String limitSource) {
        if (limit != null) {
            appendField(sb, "limitShortSide", limit.getMaxShortSide());
            appendField(sb, "limitBitrate", limit.getMaxBitrate());
            appendField(sb, "limitFrameRate", limit.getMaxFrameRate());
        }
        // Written even when limit is null, so the report still shows the limit source when no
        // limit object was given.
        appendField(sb, "limitSource", limitSource);
    }

    public static void appendSourceFile(StringBuilder sb, String inputPath) {
        if (TextUtils.isEmpty(inputPath)) {
            return;
        }
        // File.length() returns 0 for a path that does not exist or cannot be read, so srcBytes=0
        // here can mean the file was not visible.
        appendField(sb, "srcBytes", new File(inputPath).length());
        appendField(sb, "srcExt", fileExtension(inputPath));
    }

    public static String fileExtension(String path) {
        // For '/v/clip.MP4', dot=7 and sep=2, so it returns 'mp4'. '/v.d/clip' has its last dot
        // before the last '/', and '/v/clip.' ends with the dot; both return ''. A path with
        // neither character gives -1 <= -1, also ''. Locale.US keeps lowercasing independent of
        // the device locale.
        int dot = path.lastIndexOf('.');
        int sep = path.lastIndexOf('/');
        if (dot <= sep || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static long sourceBytes(CompressPlan plan) {
        // Returns 0 when the plan or its source is missing; reportCompressSuccess relies on this
        // to skip savedPercent.
        VideoSourceInfo source = plan == null ? null : plan.getSource();
        return source == null ? 0 : source.fileSize;
    }

    public static void appendEncoderCaps(StringBuilder sb, CodecProbe.EncoderRange range) {
        if (range == null) {
            return;
        }
        appendField(sb, "encCapEncoder", range.name);
        // Width and height bounds are paired into one WxH text for each end, and bitrate is
        // written as lower~upper.
        appendField(sb, "encCapMinSize", range.widths.getLower() + "x" + range.heights.getLower());
        appendField(sb, "encCapMaxSize", range.widths.getUpper() + "x" + range.heights.getUpper());
        appendField(sb, "encCapAlign", range.widthAlignment + "x" + range.heightAlignment);
        appendField(sb, "encCapBitrate", range.bitrates.getLower() + "~" + range.bitrates.getUpper());
        // 没有帧率范围时只标记目标不受支持，不输出帧率
        if (range.frameRates == null) {
            appendField(sb, "encCapTargetUnsupported", Boolean.TRUE);
        } else {
            appendField(sb, "encCapFps", range.getFrameRateText());
        }
    }

    // endregion

    // region ----- compress_skipped -----

    /**
     * 跳过压缩。
     *
     * @param reason        跳过原因，决定上报级别（见 {@link #skipSeverity}）
     * @param plan          压缩方案（may 为 null）
     * @param limit         限制（may 为 null）
     * @param limitLogTag   限制来源
     */
    public static void reportCompressSkipped(String reason, CompressPlan plan, CompressLimit limit, String limitLogTag) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_skipped");
        appendField(sb, "reason", reason);
        appendSourceInfo(sb, plan);
        appendLimits(sb, limit, limitLogTag);
        // The level follows the reason through skipSeverity rather than being fixed.
        sendReport(sb, skipSeverity(reason));
    }

    public static String skipSeverity(String reason) {
        // Only these four reasons are sent as warn. Any other reason, including null, is info.
        if ("source_unreadable".equals(reason)
                || "limit_invalid".equals(reason)
                || "no_space".equals(reason)
                || "cache_dir_unavailable".equals(reason)) {
            return "warn";
        }
        return "info";
    }

    /**
     * 存储空间不足，跳过压缩：附带所需与可用字节数。
     */
    public static void reportCompressNoSpace(CompressPlan plan, CompressLimit limit, String limitLogTag,
                                             long requiredBytes, long usableBytes) {
        // Shares the compress_skipped event name and reason no_space, so it groups with other
        // skips while adding the byte counts.
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_skipped");
        appendField(sb, "reason", "no_space");
        appendSourceInfo(sb, plan);
        appendLimits(sb, limit, limitLogTag);
        appendField(sb, "requiredBytes", requiredBytes);
        appendField(sb, "usableBytes", usableBytes);
        sendReport(sb, "warn");
    }

    /**
     * 源文件不可读，跳过压缩：level=warn，附带 readError。
     */
    public static void reportCompressSourceUnreadable(String inputPath, CompressLimit limit,
                                                      String limitLogTag, String readError) {
        // Takes no plan, so source facts come from the file at inputPath through appendSourceFile.
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_skipped");
        appendField(sb, "reason", "source_unreadable");
        appendSourceFile(sb, inputPath);
        appendField(sb, "readError", readError);
        // appendLimits 内部已处理 limit 为 null 的情况
        appendLimits(sb, limit, limitLogTag);
        sendReport(sb, "warn");
    }

    // endregion

    // region ----- compress_start -----

    /**
     * 启动压缩，附带源 / 限制快照便于离线复盘。
     *
     * @param vbrSupported 是否支持 VBR
     */
    public static void reportCompressStart(CompressPlan plan, CompressLimit limit,
                                           String limitLogTag, boolean vbrSupported) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_start");
        appendSourceInfo(sb, plan);
        appendLimits(sb, limit, limitLogTag);
        appendField(sb, "vbrSupported", vbrSupported);
        sendReport(sb, "info");
    }

    // endregion

    // region ----- compress_success -----

    /**
     * 压缩成功。
     *
     * @param plan       压缩方案（含 source）
     * @param engine     使用的引擎
     * @param outMime    输出 mime
     * @param encoderName 使用的 encoder
     * @param costMs     压缩耗时
     * @param outBytes   输出文件大小
     * @param aborted    压缩结果是否被丢弃
     */
    public static void reportCompressSuccess(CompressPlan plan, String engine, String outMime, String encoderName,
                                             CodecProbe.EncoderRange range, long costMs, long outBytes, boolean aborted) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_success");
        appendSourceInfo(sb, plan);
        appendField(sb, "engine", engine);
        appendField(sb, "outputCodec", outMime);
        appendField(sb, "encoderName", encoderName);
        appendEncoderCaps(sb, range);
        appendField(sb, "costMs", costMs);
        appendField(sb, "outBytes", outBytes);
        long srcBytes = sourceBytes(plan);
        if (srcBytes > 0) {
            // Whole percent saved, truncated by integer division: 1000 source bytes and 250 output
            // bytes give 750*100/1000 = 75. An output larger than the source gives a negative
            // value. The srcBytes > 0 check avoids dividing by zero.
            appendField(sb, "savedPercent", (srcBytes - outBytes) * 100 / srcBytes);
        }
        // The aborted flag is sent under the key discarded.
        appendField(sb, "discarded", aborted);
        sendReport(sb, "info");
    }

    // endregion

    // region ----- compress_failure / fallback / cancelled -----

    /**
     * 引擎出错、转入 fallback 时上报。区别于 {@link #reportCompressFailure}。
     */
    public static void reportCompressFallback(CompressPlan plan, String fromEngine, String encoderName,
                                              CodecProbe.EncoderRange range, int errorCode, String errorMessage, long costMs) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_fallback");
        appendSourceInfo(sb, plan);
        appendField(sb, "fromEngine", fromEngine);
        // The fromEngine and fromEncoderName keys set this event apart from compress_failure,
        // which carries the same values under engine and encoderName.
        appendField(sb, "fromEncoderName", encoderName);
        appendEncoderCaps(sb, range);
        appendField(sb, "errorCode", errorCode);
        appendField(sb, "message", errorMessage);
        appendField(sb, "costMs", costMs);
        sendReport(sb, "warn");
    }

    /**
     * 压缩失败。
     */
    public static void reportCompressFailure(CompressPlan plan, String engine, String encoderName,
                                             CodecProbe.EncoderRange range, int errorCode, String errorMessage, long costMs) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_failure");
        appendSourceInfo(sb, plan);
        appendField(sb, "engine", engine);
        appendField(sb, "encoderName", encoderName);
        appendEncoderCaps(sb, range);
        appendField(sb, "errorCode", errorCode);
        appendField(sb, "message", errorMessage);
        appendField(sb, "costMs", costMs);
        sendReport(sb, "warn");
    }

    public static void reportCompressCancelled(CompressPlan plan, String engine, int progress, long costMs) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.compress_cancelled");
        appendSourceInfo(sb, plan);
        appendField(sb, "engine", engine);
        appendField(sb, "progress", progress);
        appendField(sb, "costMs", costMs);
        // Cancellation is reported at warn, the same level as fallback and failure.
        sendReport(sb, "warn");
    }

    // endregion

    // region ----- 上传阶段 -----

    public static void reportUploadStart(boolean compressed, long fileBytes) {
        // Upload events carry no plan fields, only the compressed flag with byte counts, codes or
        // timing.
        StringBuilder sb = newBuilder("exercise_local_video_upload.upload_start");
        appendField(sb, "compressed", compressed);
        appendField(sb, "bytes", fileBytes);
        sendReport(sb, "info");
    }

    public static void reportUploadSuccess(boolean compressed, long fileBytes, long costMs) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.upload_success");
        appendField(sb, "compressed", compressed);
        appendField(sb, "bytes", fileBytes);
        appendField(sb, "costMs", costMs);
        sendReport(sb, "info");
    }

    public static void reportUploadFailure(boolean compressed, String code, String message, long costMs) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.upload_failure");
        appendField(sb, "compressed", compressed);
        appendField(sb, "code", code);
        appendField(sb, "message", message);
        appendField(sb, "costMs", costMs);
        sendReport(sb, "warn");
    }

    public static void reportUploadCancelled(boolean compressed, int progress, long costMs) {
        StringBuilder sb = newBuilder("exercise_local_video_upload.upload_cancelled");
        appendField(sb, "compressed", compressed);
        appendField(sb, "progress", progress);
        appendField(sb, "costMs", costMs);
        sendReport(sb, "warn");
    }

    // endregion

    // region ----- 进度监控 -----

    /**
     * 进度超时告警：progress 在监控超时时间内未变化时上报。
     */
    public static void reportProgressStall(String stage, int progress, long stalledMs) {
        // ProgressMonitor's stall check calls this with its configured timeout as stalledMs, not
        // with measured time.
        StringBuilder sb = newBuilder("exercise_local_video_upload.progress_stall");
        appendField(sb, "stage", stage);
        appendField(sb, "progress", progress);
        appendField(sb, "stalledMs", stalledMs);
        sendReport(sb, "warn");
    }

    /**
     * 定时上报当前进度快照。
     */
    public static void reportProgressTick(String stage, int progress, long elapsedMs) {
        // ProgressMonitor's tick calls this with the time since start, at info level.
        StringBuilder sb = newBuilder("exercise_local_video_upload.progress_tick");
        appendField(sb, "stage", stage);
        appendField(sb, "progress", progress);
        appendField(sb, "elapsedMs", elapsedMs);
        sendReport(sb, "info");
    }

    // endregion
}
