package com.melsanor.asr.service.umu.constant;

/**
 * An error of the UMU recogniser's exchange, with the kind of failure it reports.
 */
public class ASRException extends Exception {

    public enum ASRErrorCode {
        /** A pushed response whose body is no StreamingRecognizeResponse. */
        INVALID_PROTOCOL_BUFFER
    }

    public final ASRErrorCode errorCode;

    public ASRException(ASRErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
