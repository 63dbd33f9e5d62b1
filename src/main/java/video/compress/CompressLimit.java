package video.compress;

/**
 * 压缩目标：生成该视频的优化压缩方案。
 *
 * <p>该值只描述「最大允许」目标，压缩流程会按照每个视频的实际情况，动态计算目标分辨率/码率/帧率。
 * 比如：短边上限为 540，则不会强行把视频短边拉伸到 540，如果本身比 540 还小，则保持原分辨率。
 * 比如：码率上限为 1.5Mbps，如果本身就是 1Mbps ，则保持原码率或更低。</p>
 *
 * <ul>
 *   <li>{@code maxShortSide}：分辨率上限 —— 横屏按高约束、竖屏按宽约束（取视频的短边对比分辨率上限）。</li>
 *   <li>{@code maxBitrate}：码率上限。</li>
 *   <li>{@code maxFrameRate}：帧率上限，非正数时取 24。</li>
 * </ul>
 */
public class CompressLimit {
    public final int maxShortSide;
    public final int maxBitrate;
    public final int maxFrameRate;

    public CompressLimit(int maxShortSide, int maxBitrate, int maxFrameRate) {
        this.maxShortSide = maxShortSide;
        this.maxBitrate = maxBitrate;
        // A frame rate of zero or less becomes 24, so getMaxFrameRate is always positive and
        // isValid need not check it.
        this.maxFrameRate = maxFrameRate > 0 ? maxFrameRate : 24;
    }

    /**
     * 创建目标配置。
     *
     * @param maxShortSide 分辨率短边上限。
     * @param maxBitrate    码率上限（bps）。
     */
    public static CompressLimit of(int maxShortSide, int maxBitrate) {
        return new CompressLimit(maxShortSide, maxBitrate, 24);
    }

    /**
     * 创建目标配置（码率单位为 kbps）。
     *
     * @param maxShortSide 分辨率短边上限。
     * @param maxKbps   码率上限（kbps）。
     */
    public static CompressLimit ofKbps(int maxShortSide, int maxKbps) {
        // 1500 kbps becomes 1,500,000 bps. The int product overflows above 2,147,483 kbps.
        return of(maxShortSide, maxKbps * 1000);
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getMaxFrameRate() {
        return maxFrameRate;
    }

    public int getMaxShortSide() {
        return maxShortSide;
    }

    public boolean isValid() {
        // A size or bitrate of zero or less makes negotiatePlan return a no-compress plan.
        return maxShortSide > 0 && maxBitrate > 0;
    }

    @Override
    public String toString() {
        return "VideoCompressLimit{"
                + "maxShortSide=" + maxShortSide
                + ", maxBitrate=" + maxBitrate
                + ", maxFrameRate=" + maxFrameRate
                + '}';
    }
}
