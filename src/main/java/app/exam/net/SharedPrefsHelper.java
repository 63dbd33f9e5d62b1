package app.exam.net;

import com.library.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Static helpers over named {@link SharePreferenceUtil} stores, plus a helper
 * that flattens a map of lists.
 */
public abstract class SharedPrefsHelper {

    /** Reads an object value by preference-store name and preference key. */
    public static Object getObject(String name, String key, Class type) {
        // A new util is built for the named store on every call, and none is kept between calls.
        SharePreferenceUtil util = new SharePreferenceUtil(name);
        return util.getObjectParameter(key, type);
    }

    /** Reads a String value by preference-store name and preference key. */
    public synchronized static String getString(String name, String key) {
        // The String read and write hold the class lock, so they do not interleave with each
        // other; the object variants do not take that lock.
        SharePreferenceUtil util = new SharePreferenceUtil(name);
        return util.getParameter(key);
    }

    /** Flattens all values of a map of lists into a single list. */
    public static ArrayList flattenLists(Map map) {
        // The result is never null. A null or empty map gives an empty list.
        ArrayList result = new ArrayList();
        if (map != null) {
            Collection values = map.values();
            if (values != null && values.size() >= 1) {
                Iterator iterator = values.iterator();

                while(iterator.hasNext()) {
                    // Every value must be a non-null ArrayList. For example, {a:[1,2], b:[3]}
                    // gives [1,2,3] in the map's iteration order.
                    ArrayList list = (ArrayList)iterator.next();
                    result.addAll(list);
                }
            }
        }

        return result;
    }

    /** Persists an object value by preference-store name and preference key. */
    public static void putObject(String name, String key, Object value) {
        SharePreferenceUtil util = new SharePreferenceUtil(name);
        util.addObjectParameter(key, value);
    }

    /** Persists a String value by preference-store name and preference key. */
    public synchronized static void putString(String name, String key, String value) {
        SharePreferenceUtil util = new SharePreferenceUtil(name);
        util.addParameter(key, value);
    }
}
