/*
 * Offers a static MixPlayer factory method and the listener interface for progress and completion.
 */
package app.audio4;

public abstract class PlayerFactory {

    // 外面的挂钩点
    public static MixPlayer create() {
        return new MixPlayer();
    }

    public interface PlaybackListener {
        void onProgress(int totalMs, int currentMs);
        void onFinished();
    }

}
