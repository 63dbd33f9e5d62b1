/*
 * Measures frame rate from tick calls, averaging over windows longer than one second.
 */
package app.render.camera;

public final class FpsCounter {

    public int frameCount = 0;
    public float fps = 0f;
    public long lastTimeMillis = 0L;

    public void tick() {
        long currentTimeMillis = System.currentTimeMillis();
        //记录第一帧时间
        if (lastTimeMillis == 0L) {
            lastTimeMillis = currentTimeMillis;
        }
        //距离上次时间超过1s，则统计fps，并重置变量
        if (currentTimeMillis - lastTimeMillis > 1000L) {
            // Frames counted over the elapsed window, scaled to per-second: 45 frames in 1500 ms
            // gives 30.
            fps = (float) frameCount / (currentTimeMillis - lastTimeMillis) * 1000F;
            lastTimeMillis = currentTimeMillis;
            // The reset happens before the increment, so the current tick opens the next window.
            frameCount = 0;
        }
        //计数
        frameCount++;
    }

    public float getFps() {
        //2s没有更新，认为已停止
        if (System.currentTimeMillis() - lastTimeMillis > 2000L) {
            return 0f;
        }
        return fps;
    }
}
