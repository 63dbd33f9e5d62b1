/*
 * Holds the encoding parameters agreed for one video together with the source info they were based
 * on. The two factories fix the shape of a plan: noCompressPlan sets needCompress false with every
 * size, bitrate and frame rate at 0 and no MIME, while compressPlan sets needCompress true with
 * real targets. All fields are final, so a plan cannot change after it is built and can be passed
 * from the planner to the compressor and its engines.
 */
package video.compress;

import androidx.annotation.Nullable;

/**
 * 压缩方案协商出的最终编码参数。
 *
 * <ul>
 *   <li>{@link #needCompress} = false → 源已达目标，无需压缩，调用方可跳过压缩、直接用原视频。</li>
 *   <li>{@link #needCompress} = true → 生成该方案的压缩视频。</li>
 * </ul>
 *
 * <p>本对象同时并入源信息（{@link #source}）。</p>
 */
public class CompressPlan {
    /** 是否需要压缩（false=源已达标，无需压缩） */
    public final boolean needCompress;
    /** 目标宽度 */
    public final int targetWidth;
    /** 目标高度 */
    public final int targetHeight;
    /** 目标码率（bps）*/
    public final int targetBitrate;
    /** 目标帧率（fps）。取源帧率与帧率上限的较小值；源无帧率时取帧率上限。*/
    public final int targetFrameRate;
    /** 目标视频编码 MIME */
    public final String targetMimeType;
    /** 协商依据的源信息。*/
    public final VideoSourceInfo source;

    /** 无需压缩：仅携带判定结论与源信息，尺寸/码率恒为 0。 */
    public static CompressPlan noCompressPlan(@Nullable VideoSourceInfo source) {
        // The MIME is null here, so getTargetMimeType returns null for such a plan and
        // needCompress should be checked first; the source itself may also be null when the
        // planner rejected its input.
        return new CompressPlan(false, 0, 0, 0, 0, null, source);
    }

    /**
     * 需要压缩：携带目标分辨率/码率/帧率 + MIME + 源信息。
     *
     * @param targetWidth     目标宽
     * @param targetHeight    目标高
     * @param targetBitrate   目标码率（bps）
     * @param targetFrameRate 目标帧率（fps）
     * @param targetMimeType  目标视频编码 MIME
     * @param source         协商依据的源信息，可空
     */
    public static CompressPlan compressPlan(int targetWidth, int targetHeight, int targetBitrate,
                                            int targetFrameRate, String targetMimeType,
                                            @Nullable VideoSourceInfo source) {
        return new CompressPlan(true, targetWidth, targetHeight, targetBitrate, targetFrameRate,
                targetMimeType, source);
    }

    /**
     * Being public, it accepts any mix of flag and values; only the factories pair needCompress
     * false with zero targets and needCompress true with real ones.
     */
    public CompressPlan(boolean needCompress, int targetWidth, int targetHeight, int targetBitrate,
                        int targetFrameRate, String targetMimeType, @Nullable VideoSourceInfo source) {
        this.needCompress = needCompress;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.targetBitrate = targetBitrate;
        this.targetFrameRate = targetFrameRate;
        this.targetMimeType = targetMimeType;
        this.source = source;
    }

    /** 协商依据的源信息，可空。*/
    public VideoSourceInfo getSource() {
        return source;
    }

    /** 目标码率(bps)。 */
    public int getTargetBitrate() {
        return targetBitrate;
    }

    /** 目标帧率(fps)。 */
    public int getTargetFrameRate() {
        return targetFrameRate;
    }

    /** 目标分辨率高 */
    public int getTargetHeight() {
        return targetHeight;
    }

    /** 目标视频编码 MIME。 */
    public String getTargetMimeType() {
        return targetMimeType;
    }

    /** 目标分辨率宽 */
    public int getTargetWidth() {
        return targetWidth;
    }

    /** true=需要压缩；false=源已达目标，直接用原视频。*/
    public boolean isNeedCompress() {
        return needCompress;
    }

    /**
     * The text always reports the container as mp4 and leaves the source out, so log lines show
     * only the negotiated targets.
     */
    @Override
    public String toString() {
        return "VideoCompressPlan{"
                + "needCompress=" + needCompress
                + ", targetWidth=" + targetWidth
                + ", targetHeight=" + targetHeight
                + ", targetBitrate=" + targetBitrate
                + ", targetFrameRate=" + targetFrameRate
                + ", targetVideoMimeType=" + targetMimeType
                + ", container=mp4"
                + '}';
    }
}
