package app.counter;

import com.library.util.SharePreferenceUtil;

/**
 * Counts how often a user has used something (e.g. a trial), kept across runs. A count is kept per
 * key, sub-key and user id.
 */
public final class UseCounter {
    private static final String TABLE = "use_counter";

    private UseCounter() {
    }

    private static String name(String key, String subKey, String userId) {
        return key + "|" + (subKey == null ? "" : subKey) + "|" + (userId == null ? "" : userId);
    }

    public static long getCount(String key, String subKey, String userId) {
        return new SharePreferenceUtil(TABLE).getParameterLong(name(key, subKey, userId));
    }

    public static void increment(String key, String subKey, String userId) {
        SharePreferenceUtil sp = new SharePreferenceUtil(TABLE);
        String name = name(key, subKey, userId);
        sp.addParameter(name, sp.getParameterLong(name) + 1);
    }
}
