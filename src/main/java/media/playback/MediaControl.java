/*
 * Minimal playback control: check readiness, start playback and stop it.
 */
package media.playback;

public interface MediaControl {
    boolean isReady();

    void play2();

    void stop();
}
