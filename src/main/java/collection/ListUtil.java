package collection;

/**
 * The list helpers under the name some files import; they are util.ListUtil's.
 */
public final class ListUtil extends util.ListUtil {

    private ListUtil() {
    }
}
