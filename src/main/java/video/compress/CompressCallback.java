package video.compress;

import androidx.annotation.Nullable;

/**
 * 压缩结果回调。
 */
public interface CompressCallback {
    /**
     * @param percent 实际编码器进度 0~100。
     */
    void onProgress(int percent);

    /**
     * 压缩成功。引擎先输出到临时文件，成功后再改名为真正的输出路径。
     *
     * @param outputPath 输出文件路径，后续可基于该文件再去读取输出宽高等信息。
     */
    void onSuccess(String outputPath);

    /**
     * 当前引擎失败且可降级，即将切到下一个引擎重试。
     *
     * @param fromCodecName     失败引擎的编码通道名。
     * @param fromEncoderName   失败时实际使用的编码器名。
     * @param fromEncoderPolicy 失败引擎解析出的编码器信息，可能为{@code null}。
     */
    void onFallback(String fromCodecName, String fromEncoderName, @Nullable CodecProbe.EncoderRange fromEncoderPolicy,
                    int errorCode, String errorDetail);

    /**
     * 压缩失败（所有可用引擎均失败，或不可降级）。
     *
     * @param errorCode   错误码。
     * @param errorDetail 错误详情 / 失败原因（cause 链），用于上报与排查。
     * @param encoderName 最后一次尝试的实际编码器名；从未启动任何引擎即失败（如源文件不存在）时为{@code null}。
     * @param encoderPolicy 最后一次尝试所用 encoder 的 {@link CodecProbe.EncoderRange}；
     *                      从未启动任何引擎即失败时为{@code null}。
     */
    void onError(int errorCode, String errorDetail, @Nullable String encoderName,
                 @Nullable CodecProbe.EncoderRange encoderPolicy);
}
