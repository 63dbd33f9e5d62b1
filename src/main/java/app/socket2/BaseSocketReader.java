/*
 * Base for socket readers: it keeps the input stream and reader delegate given at construction,
 * plus the options set later by init, for subclasses to read from.
 */
package app.socket2;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;

import delegate.ReaderDelegate;
import socket.SocketReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * ==============================================
 * 实现对读取的基本封装
 * ==============================================
 */
public abstract class BaseSocketReader implements SocketReader {

    /**
     * Stays null until init is called, so subclasses must not rely on it before then.
     */
    public OkSocketOptions options;
    public ReaderDelegate source;
    public InputStream inputStream;

    public BaseSocketReader(InputStream inputStream, ReaderDelegate source) {
        this.source = source;
        this.inputStream = inputStream;
    }

    @Override
    public void init(OkSocketOptions options) {
        this.options = options;
    }

    @Override
    public void close() {
        // Closing is best-effort; an IOException is swallowed, and the field keeps its reference
        // afterwards.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }
}
