/*
 * Main-thread task that delivers the FFmpeg exit code to the engine callback. Code 0 reports 100%
 * and then success with the output path; any other code reports an error carrying that code.
 */
package app.videocompress;

import com.melsanor.support.log.UMULog;

/** 结果回调：取消时丢弃结果（与 onProgress 保持一致），失败携带 ffmpeg 退出码。 */
public class EndResultTask implements Runnable {
    public final SoftwareCompressCallback owner;
    public final int resultCode;

    public EndResultTask(SoftwareCompressCallback owner, int resultCode) {
        this.owner = owner;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // The check runs at execution time, so a cancel that lands after onEnd posted this task
        // still suppresses the result.
        if (owner.compressor.cancelled) {
            UMULog.d("VideoCompress", "software compress result dropped by cancel");
            return;
        }
        if (resultCode == 0) {
            owner.callback.onProgress(100);
            owner.callback.onSuccess(owner.outputPath);
        } else {
            owner.callback.onError(resultCode, "ffmpeg compress failed", false);
        }
    }
}
