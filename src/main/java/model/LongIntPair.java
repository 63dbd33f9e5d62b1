/*
 * Mutable holder pairing a long timestamp with an int code.
 */
package model;

public class LongIntPair {
    public long timestamp;
    public int code;

    public LongIntPair(long timestamp, int code) {
        this.timestamp = timestamp;
        this.code = code;
    }
}
