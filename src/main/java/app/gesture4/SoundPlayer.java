/*
 * Loads two short sounds into one SoundPool and plays them on demand; keys 1 and 2 map to the
 * pool's sound ids.
 */
package app.gesture4;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsanor.R;

import java.util.HashMap;

public class SoundPlayer {
    public final SoundPool soundPool;
    public final HashMap<Integer, Integer> soundIds = new HashMap<>();

    public SoundPlayer(Context context) {
        soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        // SoundPool loads asynchronously, so a play call right after construction may produce no
        // sound.
        soundIds.put(1, soundPool.load(context, R.raw.ding, 1));
        soundIds.put(2, soundPool.load(context, R.raw.di, 1));
    }

    public void playDi() {
        // Full volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundIds.get(2), 1, 1, 0, 0, 1);
    }

    public void playDing() {
        soundPool.play(soundIds.get(1), 1, 1, 0, 0, 1);
    }

    public void release() {
        soundPool.release();
    }
}
