/*
 * Creates a new zero-capacity ByteBuffer on each call.
 */
package socketutil;

import java.nio.ByteBuffer;

public abstract class ByteBuffers {
    public static ByteBuffer emptyBuffer() {
        return ByteBuffer.allocate(0);
    }
}
