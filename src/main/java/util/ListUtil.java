package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Null-safe checks and copies of lists, and the same emptiness checks for maps, arrays and texts.
 */
public class ListUtil {

    protected ListUtil() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    /** Any other value is empty only when it is null. */
    public static boolean isEmpty(Object o) {
        if (o instanceof Collection) {
            return isEmpty((Collection<?>) o);
        }
        if (o instanceof Map) {
            return isEmpty((Map<?, ?>) o);
        }
        if (o instanceof CharSequence) {
            return isEmpty((CharSequence) o);
        }
        if (o instanceof Object[]) {
            return isEmpty((Object[]) o);
        }
        return o == null;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Object[] a) {
        return !isEmpty(a);
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /** True when index is a position of the list. */
    public static boolean isValid(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** True when the text (an id, a value) is there: not null and not empty. */
    public static boolean isValid(CharSequence s) {
        return !isEmpty(s);
    }

    /** The list itself, or an empty (read-only) list for null. */
    public static <T> List<T> nullToEmpty(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }

    /** The list itself, or a new empty (changeable) list for null. */
    public static <T> List<T> nonNullList(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    /** A copy that can be iterated while the original changes; empty for null. */
    public static <T> List<T> safeList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static <T> List<T> copy(Collection<? extends T> c) {
        return c == null ? new ArrayList<>() : new ArrayList<>(c);
    }

    /** The elements of both (either may be null) in one new list. */
    public static <T> List<T> concat(Collection<? extends T> a, Collection<? extends T> b) {
        List<T> out = new ArrayList<>();
        if (a != null) {
            out.addAll(a);
        }
        if (b != null) {
            out.addAll(b);
        }
        return out;
    }

    /** A new list without the null elements. */
    public static <T> List<T> filterNonNull(Collection<T> c) {
        List<T> out = new ArrayList<>();
        if (c != null) {
            for (T t : c) {
                if (t != null) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** Same size and equal elements in the same order; null equals only an empty or null list. */
    public static boolean isEqual(List<?> a, List<?> b) {
        if (isEmpty(a) && isEmpty(b)) {
            return true;
        }
        if (a == null || b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!Objects.equals(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isListEqual(List<?> a, List<?> b) {
        return isEqual(a, b);
    }
}
