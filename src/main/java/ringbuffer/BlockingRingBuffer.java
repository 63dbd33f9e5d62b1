/*
 * A fixed-size circular byte buffer shared between threads. Writes copy data in, in two parts when
 * they cross the end, and wake any waiting readers; reads block until data is present. readPos,
 * writePos and count are guarded by the instance monitor. count alone tells a full buffer from an
 * empty one, since the two positions are equal in both cases.
 */
package ringbuffer;

public class BlockingRingBuffer {
    public final byte[] buffer;
    public int writePos = 0;
    public int readPos = 0;
    public int count = 0;


    public BlockingRingBuffer(int capacity) {
        this.buffer = new byte[capacity];
    }


    public synchronized int read(byte[] dest, int offset, int length) throws InterruptedException {
        // Waits in a loop because wait can return spuriously, and another reader may take the
        // bytes first.
        while (count == 0) {
            wait();
        }
        int actual = Math.min(length, count);
        // Example: capacity 8, readPos 6, count 5, length 4 give actual 4; two bytes come from
        // indexes 6–7, two from 0–1, and readPos ends at 2.
        int firstPartLen = Math.min(actual, buffer.length - readPos);

        System.arraycopy(buffer, readPos, dest, offset, firstPartLen);

        int secondPartLen = actual - firstPartLen;
        if (secondPartLen > 0) {
            System.arraycopy(buffer, 0, dest, offset + firstPartLen, secondPartLen);
        }

        readPos = (readPos + actual) % buffer.length;
        count -= actual;
        return actual;
    }


    // Blocks until enough bytes for all requested 16-bit samples are buffered
    public synchronized int readShorts(short[] dest, int offset, int samples, boolean isBigEndian) throws InterruptedException {
        int bytesNeeded = samples * 2;
        while (count < bytesNeeded) {
            wait();
        }
        // After the wait loop, count is at least bytesNeeded, so actual equals bytesNeeded.
        int actual = Math.min(bytesNeeded, count);
        int actualSamples = actual / 2;
        for (int i = 0; i < actualSamples; i++) {
            int highPos, lowPos;
            // firstPart is 1 only when readPos is the last index, meaning the sample's two bytes
            // straddle the end.
            int firstPart = Math.min(2, buffer.length - readPos);
            if (firstPart == 2) {
                highPos = isBigEndian ? readPos + 1 : readPos;
                lowPos = isBigEndian ? readPos : readPos + 1;
            } else {
                // Sample wraps around the end of the buffer
                highPos = isBigEndian ? 0 : readPos;
                lowPos = isBigEndian ? readPos : 0;
            }
            // Masking with 0xFF stops each byte from being sign-extended before the bytes are
            // combined into a 16-bit value.
            dest[offset + i] = (short) (((buffer[highPos] & 0xFF) << 8) | (buffer[lowPos] & 0xFF));
            // Advances two bytes per sample, wrapping by modulo; count is reduced once after the
            // loop.
            readPos = (readPos + 2) % buffer.length;
        }
        count -= actual;
        return actualSamples;
    }

    public synchronized boolean write(byte[] src) {
        return writeRange(src, 0, src.length);
    }

    public synchronized boolean writeRange(byte[] src, int offset, int length) {
        // A write that doesn't fit is rejected whole; no partial data is stored.
        if (length > buffer.length - count) {
            return false;
        }
        int firstPartLen = Math.min(length, buffer.length - writePos);
        System.arraycopy(src, offset, buffer, writePos, firstPartLen);
        int secondPartLen = length - firstPartLen;
        if (secondPartLen > 0) {
            System.arraycopy(src, offset + firstPartLen, buffer, 0, secondPartLen);
        }
        writePos = (writePos + length) % buffer.length;
        count += length;
        // notifyAll wakes every waiter, because readers wait for different amounts and each one
        // rechecks its own condition.
        notifyAll();
        return true;
    }
}
