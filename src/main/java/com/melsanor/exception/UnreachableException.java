package com.melsanor.exception;

/**
 * Thrown where the code reaches a branch its logic rules out (an unknown type code, a menu item
 * that is not there, a call off the thread it must run on).
 */
public class UnreachableException extends RuntimeException {

    public UnreachableException() {
        super();
    }

    public UnreachableException(String message) {
        super(message);
    }
}
