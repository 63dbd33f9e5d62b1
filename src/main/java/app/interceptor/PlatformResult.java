/*
 * Mutable pair of a status text and a message text.
 */
package app.interceptor;

public class PlatformResult {
    public String status;
    public String message;

    public PlatformResult(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
