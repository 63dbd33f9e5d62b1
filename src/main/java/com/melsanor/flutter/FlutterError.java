/*
 * A checked exception that carries only a message string, with no cause or error code.
 */
package com.melsanor.flutter;

public class FlutterError extends Exception {
    public FlutterError(String message) {
        super(message);
    }
}
