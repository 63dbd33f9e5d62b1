/*
 * Turns source video info and a CompressLimit into a CompressPlan. negotiatePlan first decides
 * whether compression is needed, from bitrate when one can be measured or estimated, else from
 * short side and frame rate. It then scales the size to the short-side cap, takes the lower of
 * source and cap for bitrate and frame rate, and picks HEVC or AVC by device support. The class
 * keeps no state.
 */
package video.compress;

import androidx.annotation.Nullable;

import com.melsanor.support.log.UMULog;

/**
 * 压缩方案生成器：把「源视频信息（media info）+ 压缩目标（CompressLimit）+ 设备编码能力」
 * 拟定为一份 {@link CompressPlan}（目标分辨率/码率/帧率 + 并入源信息）
 */
public abstract class CompressPlanner {
    private static final String TAG = "VideoCompress";

    /**
     * 按源信息 + 压缩目标拟定压缩方案。
     *
     * @param src   源视频信息。
     * @param limit 「最大允许」目标（分辨率上限 / 码率上限 / 帧率上限）。
     * @return 拟定的压缩方案（含目标分辨率/码率/帧率；无需优化即原样透传，均置 0）
     */
    public static CompressPlan negotiatePlan(@Nullable VideoSourceInfo src,
                                             @Nullable CompressLimit limit) {
        if (src == null || !src.hasValidSize() || limit == null || !limit.isValid()) {
            return CompressPlan.noCompressPlan(src);
        }

        // ---- 判定：有码率信息时只看码率是否超过上限的 1.2 倍；
        //            无码率信息时看短边是否超过上限的 1.1 倍、帧率是否超过 32 ----
        int shortSide = src.getMinDimension();
        int maxShortSide = limit.getMaxShortSide();
        int sourceBitrate = estimateBitrate(src);
        boolean noNeedCompress;
        if (sourceBitrate > 0) {
            // Example: a 1,500,000 bps cap gives a threshold of 1,800,000, so a 1,700,000 bps
            // source passes through unchanged and a 2,000,000 bps source is compressed.
            noNeedCompress = sourceBitrate <= limit.getMaxBitrate() * 1.2;
        } else {
            noNeedCompress = shortSide <= maxShortSide * 1.1 && src.frameRate <= 32;
        }
        if (noNeedCompress) {
            UMULog.d(TAG, "negotiate: no need compress. src=" + src
                    + ", measuredBitrate=" + sourceBitrate + ", limit=" + limit);
            return CompressPlan.noCompressPlan(src);
        }
        // Uses the bare cap, not the 1.1 margin, so a bitrate-triggered plan for a 560 short side
        // with a 540 cap still scales down.
        boolean shortSideOverflow = shortSide > maxShortSide;

        // ---- 目标分辨率：短边 > 上限时按「短边分辨率上限」等比缩放。限制「最大允许」而不拉伸
        //                （档位是上限而非目标，绝不放大，短边 ≤ 上限时保持原样）----
        double w = src.width;
        double h = src.height;
        if (shortSideOverflow) {
            // Example: 1920×1080 with a 540 cap gives ratio 0.5 and 960×540; one ratio for both
            // sides keeps the aspect ratio.
            double ratio = (double) maxShortSide / shortSide;
            w = src.width * ratio;
            h = src.height * ratio;
        }
        int targetWidth = toEvenDimension(w);
        int targetHeight = toEvenDimension(h);

        // ---- 目标码率：取源码率与码率上限的较小值；源无码率信息时取码率上限 ----
        int targetBitrate = sourceBitrate > 0
                ? Math.min(sourceBitrate, limit.getMaxBitrate())
                : limit.getMaxBitrate();

        // ---- 目标帧率：取源帧率与帧率上限的较小值；源无帧率信息时取帧率上限 ----
        int targetFrameRate = src.frameRate > 0
                ? Math.min(src.frameRate, limit.getMaxFrameRate())
                : limit.getMaxFrameRate();

        CompressPlan plan = CompressPlan.compressPlan(targetWidth, targetHeight,
                targetBitrate, targetFrameRate, defaultMimeType(), src);
        UMULog.d(TAG, "negotiate: " + plan + ", src=" + src + ", limit=" + limit);
        return plan;
    }

    /** 估算源视频码率（bps）：优先用读到的码率字段；无则按 文件大小+时长 估算；都无效时返回 0。*/
    public static int estimateBitrate(VideoSourceInfo src) {
        if (src.bitrate > 0) {
            return src.bitrate;
        }
        if (src.fileSize > 0 && src.durationMs > 0) {
            // Treats fileSize as bytes: bytes × 8000 / ms gives bps, in long math capped at
            // Integer.MAX_VALUE. Example: 10,000,000 bytes over 20,000 ms gives 4,000,000 bps.
            return (int) Math.min((long) src.fileSize * 8_000L / src.durationMs, Integer.MAX_VALUE);
        }
        return 0;
    }

    public static String defaultMimeType() {
        return CodecProbe.isHevcEncoderSupported() ? "video/hevc" : "video/avc";
    }

    /** 取偶：硬编要求偶数分辨率，最小为 2。*/
    public static int toEvenDimension(double value) {
        // Example: 959.6 rounds to 960 and stays, 961 drops to 960; any result below 2, including
        // 0 or negatives, becomes 2.
        int rounded = (int) Math.round(value);
        return Math.max(rounded & ~1, 2);
    }
}
