package video.compress;

import androidx.annotation.Nullable;

// 压缩引擎抽象。
public interface CompressEngine {
    /** 引擎的编码通道名，如 media3-hardware-avc。*/
    String getCodecName();

    /** 展示用的编码器短标签，如 H.264/H.265。*/
    String getCodecLabel();

    /**
     * 给定最终压缩方案，按目标分辨率查询该引擎对应的编码器信息。返回{@code null}表示无法解析。
     */
    @Nullable
    CodecProbe.EncoderRange resolveSettings(CompressPlan plan);

    /**
     * 异步启动压缩。
     */
    void compress(String inputPath, String outputPath, CompressPlan plan, EngineCallback callback);

    /** 取消正在进行的压缩。*/
    void cancel();

    /** 最近一次压缩实际使用的编码器名。*/
    String getLastEncoderName();

    /** 引擎内部向编排层回传进度/结果的回调（所有回调已切回主线程）。 */
    interface EngineCallback {
        /** 进度 0~100。*/
        void onProgress(int percent);

        /** 成功，{@code outputPath}为生成的文件。*/
        void onSuccess(String outputPath);

        /**
         * @param errorCode   错误码。
         * @param fallbackable 是否值得让下一个引擎重试。
         */
        void onError(int errorCode, String message, boolean fallbackable);
    }
}
