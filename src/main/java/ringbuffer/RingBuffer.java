/*
 * A non-blocking circular byte buffer with the same two-part wraparound copy as a bounded queue.
 * read returns -1 when the buffer is empty instead of waiting, and a write that doesn't fit is
 * rejected whole with false. Every method synchronizes on the instance, and clear resets both
 * positions and the count.
 */
package ringbuffer;

public class RingBuffer{
    public final byte[] buffer;
    public int writePos = 0;
    public int readPos = 0;

    public int count = 0;
    public RingBuffer(int capacity){
        this.buffer = new byte[capacity];
    }

    public synchronized int read(byte[] dest, int offset, int length){
        // -1 means empty; a zero-length read on a non-empty buffer returns 0.
        if(count==0)return -1;

        int actual = Math.min(length, count);
        int firstPartLen = Math.min(actual, buffer.length - readPos);

        System.arraycopy(buffer, readPos, dest, offset, firstPartLen);

        int secondPartLen = actual - firstPartLen;
        if(secondPartLen>0){
            System.arraycopy(buffer,0,dest,offset+firstPartLen,secondPartLen);
        }
        readPos = (readPos+actual) % buffer.length;
        count-=actual;
        return actual;
    }

    public synchronized void clear(){
        readPos=writePos=count=0;
    }

    public synchronized boolean write(byte[]src){
        return writeRange(src,0,src.length);
    }

    public synchronized boolean writeRange(byte[] src, int offset, int length){
        if(length>buffer.length-count)return false;

        int firstPartLen = Math.min(length, buffer.length - writePos);
        System.arraycopy(src,offset,buffer,writePos,firstPartLen);

        int secondPartLen = length - firstPartLen;

        if(secondPartLen>0){
            System.arraycopy(src,offset+firstPartLen,buffer,0,secondPartLen);
        }

        // Example: capacity 8, writePos 6, length 4 put two bytes at 6–7 and two at 0–1, and
        // writePos becomes 2.
        writePos = (writePos+length)%buffer.length;
        count+=length;
        return true;
    }
}
