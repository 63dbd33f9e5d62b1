package app.dialog3;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防止快速重复点击。
 * Each key (a class, a tag string, an instance; no key means the one shared key) remembers the time of
 * its last allowed click; a click within the interval after it is refused and does not move that time.
 */
public final class ClickThrottle {

    /** Default window, shorter than the 500 ms gates some screens ask for. */
    public static final long DEFAULT_INTERVAL = 300;

    private static final Object GLOBAL = new Object();
    private static final Map<Object, Long> LAST_CLICK = new WeakHashMap<>();

    private ClickThrottle() {
    }

    /** True when no click under this key was allowed in the last intervalMs; the click is then recorded. */
    public static synchronized boolean canClick(Object key, long intervalMs) {
        Object k = key == null ? GLOBAL : key;
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK.get(k);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        LAST_CLICK.put(k, now);
        return true;
    }

    public static boolean canClick() {
        return canClick(null, DEFAULT_INTERVAL);
    }

    public static boolean canClick(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean canClick(long intervalMs) {
        return canClick(null, intervalMs);
    }

    public static boolean canClickAfter(long intervalMs) {
        return canClick(null, intervalMs);
    }

    public static boolean canClickOnce(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean canClickWithin(Object key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    public static boolean isClickAllowed() {
        return canClick(null, DEFAULT_INTERVAL);
    }

    public static boolean isClickAllowed(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isClickAllowed(Object key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    public static boolean allowClick() {
        return canClick(null, DEFAULT_INTERVAL);
    }

    public static boolean allowClick(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean allow(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean allow(Object key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    public static boolean isAllowed() {
        return canClick(null, DEFAULT_INTERVAL);
    }

    public static boolean isAllowed(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean check() {
        return canClick(null, DEFAULT_INTERVAL);
    }

    public static boolean check(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isClickable() {
        return canClick(null, DEFAULT_INTERVAL);
    }

    public static boolean isValidClick(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isValidClick(Object key, long intervalMs) {
        return canClick(key, intervalMs);
    }

    public static boolean isNotFastClick(Object key) {
        return canClick(key, DEFAULT_INTERVAL);
    }

    public static boolean isIntervalPassed(Object key, long intervalMs) {
        return canClick(key, intervalMs);
    }
}
