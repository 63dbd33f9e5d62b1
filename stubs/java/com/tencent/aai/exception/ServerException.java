package com.tencent.aai.exception;

/** Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). An error with its code. */
public class ServerException extends Exception {

    public final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ServerException{code=" + code + ", message=" + getMessage() + '}';
    }
}
