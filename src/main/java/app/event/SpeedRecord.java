/*
 * Mutable bundle of an int index, a long time, a boolean flag and a PlayerSpeed, each copied
 * straight from the constructor arguments.
 */
package app.event;

import com.melsanor.bean.normal.PlayerSpeed;

public class SpeedRecord {
    public int index;
    public long time;
    public boolean flag;
    public PlayerSpeed speed;

    public SpeedRecord(int index, long time, boolean flag, PlayerSpeed speed) {
        this.index = index;
        this.time = time;
        this.flag = flag;
        this.speed = speed;
    }
}
