package app.gesture6;

import app.stream.DataStream;

/**
 * Supplies the data stream that gesture processing reads from.
 */
public interface GestureStreamProvider {
    DataStream stream();
}
