/*
 * Receives FFmpeg's begin and end notifications for one compress run and bridges them to the
 * owning compressor and the engine callback.
 */
package app.videocompress;

import com.frank.command.FFmpegCmd;

import video.compress.CompressEngine;

/** FFmpeg 执行回调：开始时启动进度轮询，结束时清理并在主线程回报结果。 */
public class SoftwareCompressCallback implements FFmpegCmd.OnHandleListener {
    public final FfmpegSoftwareCompressor compressor;
    public final String progressPath;
    public final int durationMs;
    public final CompressEngine.EngineCallback callback;
    public final String outputPath;

    public SoftwareCompressCallback(FfmpegSoftwareCompressor compressor, String progressPath, int durationMs,
                             CompressEngine.EngineCallback callback, String outputPath) {
        this.compressor = compressor;
        this.progressPath = progressPath;
        this.durationMs = durationMs;
        this.callback = callback;
        this.outputPath = outputPath;
    }

    @Override
    public void onBegin() {
        // Polling starts only when compress requested a progress file, that is, when the source
        // duration was known.
        if (progressPath != null) {
            compressor.startProgressPolling(durationMs, progressPath, callback);
        }
        compressor.postToMainThread(new BeginProgressTask(this));
    }

    @Override
    public void onEnd(int resultCode) {
        // Clears the session id and stops polling before posting the result. The progress file is
        // then deleted because nothing reads it any more.
        compressor.sessionId = -1;
        compressor.stopProgressPolling();
        FfmpegSoftwareCompressor.deleteQuietly(progressPath);
        compressor.postToMainThread(new EndResultTask(this, resultCode));
    }
}
