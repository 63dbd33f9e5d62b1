/*
 * Pairs a float array with an enabled flag and a timestamp; the fields are fixed, though the
 * array's elements stay writable.
 */
package app.geometry;

public class TimedFloatArray {
    public final float[] values;
    public final boolean enabled;
    public final long timestamp;

    public TimedFloatArray(float[] values, boolean enabled, long timestamp) {
        this.values = values;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
