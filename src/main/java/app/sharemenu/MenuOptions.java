/*
 * Builds lists of integer share item codes in display order. Every list starts with 1 and 2 when
 * VersionTypeHelper.isRawCn() is true, or starts empty otherwise, and the boolean flags only add
 * codes after that prefix.
 */
package app.sharemenu;

import com.library.util.VersionTypeHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuOptions {

    /**
     * On a raw CN build with fromWeb true this gives [1, 2, 5, 8]; on any other build it gives [5,
     * 8].
     */
    public static List getShortOptions(boolean fromWeb) {
        List options = new ArrayList();
        options.addAll(MenuOptions.getCnOptions());
        options.add(5);
        if (fromWeb) {
            options.add(8);
        }
        return options;
    }

    /**
     * Code 3 always follows the prefix, then 7, 4, 6 and 8 in that order when showLink, rawCn,
     * showH5 and fromWeb hold. For example, rawCn and fromWeb alone on a non-raw-CN build give [3,
     * 4, 8].
     */
    public static List getFullOptions(boolean fromWeb, boolean rawCn, boolean showH5, boolean showLink) {
        List options = new ArrayList();
        options.addAll(MenuOptions.getCnOptions());
        options.add(3);
        if (showLink) {
            options.add(7);
        }
        if (rawCn) {
            options.add(4);
        }
        if (showH5) {
            options.add(6);
        }
        if (fromWeb) {
            options.add(8);
        }
        return options;
    }

    /**
     * Holds every code the other lists can produce, plus 9, so callers can walk all codes.
     */
    public static List getAllOptions() {
        List options = new ArrayList();
        options.addAll(MenuOptions.getCnOptions());
        options.add(5);
        options.add(3);
        options.add(4);
        options.add(6);
        options.add(8);
        options.add(9);
        return options;
    }

    public static List getCnOptions() {
        List options = new ArrayList();
        if (VersionTypeHelper.isRawCn()) {
            options.add(1);
            options.add(2);
        }
        return options;
    }
}
