/*
 * Main-thread task that reports 1% progress when FFmpeg starts, unless the owning compressor was
 * already cancelled.
 */
package app.videocompress;

/** 开启即回报 1% 初始进度，轮询读到实际进度后覆盖。 */
public class BeginProgressTask implements Runnable {
    public final SoftwareCompressCallback owner;

    public BeginProgressTask(SoftwareCompressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.compressor.cancelled) {
            return;
        }
        owner.callback.onProgress(1);
    }
}
