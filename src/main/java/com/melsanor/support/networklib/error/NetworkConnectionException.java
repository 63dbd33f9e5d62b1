/*
 * Checked exception with no message, cause or extra fields, so callers must catch or declare it.
 */
package com.melsanor.support.networklib.error;

public class NetworkConnectionException extends Exception {
    public NetworkConnectionException() {
    }
}
