/*
 * Implemented by views that accept a touch-intercept listener.
 */
package app.touch2;

public interface TouchInterceptHost {
    void setOnTouchInterceptListener(TouchInterceptListener listener);
}
