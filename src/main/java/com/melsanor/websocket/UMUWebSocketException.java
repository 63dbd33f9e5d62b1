package com.melsanor.websocket;

/**
 * An error of the websocket exchange, with the kind of failure it reports.
 */
public class UMUWebSocketException extends RuntimeException {

    public enum UMUWebSocketErrorCode {
        /** The server answered with a status code other than 200. */
        ERROR_STATUS_CODE
    }

    public final UMUWebSocketErrorCode errorCode;

    public UMUWebSocketException(UMUWebSocketErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
