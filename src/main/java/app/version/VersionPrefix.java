/*
 * Tags version strings with the current version type, so "5.2.0" with type 3 becomes "3_5.2.0";
 * null or empty versions pass through unchanged.
 */
package app.version;

import android.text.TextUtils;

import com.library.util.VersionTypeHelper;

public abstract class VersionPrefix {

    public static String prefixVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return version;
        }
        return getVersionPrefix().concat(version);
    }

    public static String getVersionPrefix() {
        return String.valueOf(VersionTypeHelper.getVersionType()).concat("_");
    }
}
