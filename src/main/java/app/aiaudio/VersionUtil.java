/*
 * Passes the co-version check straight through to VersionTypeHelper.isCo.
 */
package app.aiaudio;

import com.library.util.VersionTypeHelper;

public abstract class VersionUtil {

    public static boolean isCo() {
        return VersionTypeHelper.isCo();
    }
}
