/*
 * Decides whether the running app passes a version limit, and holds the dotted-version comparison
 * it uses. isBelowVersion returns true when the limit is null, when the current code or name is
 * strictly greater than the limit, or when anything throws. Equal versions give false. The limit's
 * type picks the path: numbers and dot-free strings compare against verCode, while dotted strings
 * compare the version name through Version.
 */
package app.version;

import com.library.util.NumberUtil;

public abstract class VersionCheck {

    /**
     * 版本号对比
     */
    public static boolean isBelowVersion(String version, long verCode, Object limitVerCode) {
        // A missing limit counts as a pass.
        if (limitVerCode == null) {
            return true;
        }
        long verLimit;
        try {
            // Numeric limits compare the integer code: with a limit of 300, verCode 305 gives true
            // and 300 gives false.
            if (limitVerCode instanceof Number) {
                verLimit = NumberUtil.parseLong(limitVerCode);
                return verCode > verLimit;
            } else if (limitVerCode instanceof String) {
                String limitVersion = (String) limitVerCode;
                // Dotted limits compare names part by part: "2.10.1" against "2.9" is greater at
                // the second part (10 > 9), so the result is true.
                if (limitVersion.contains(".")) {
                    return new Version(version).compareVersion(new Version(limitVersion)) > 0;
                } else {
                    verLimit = NumberUtil.parseLong(limitVersion);
                    return verCode > verLimit;
                }
            }
            // A limit of any other type goes through parseLong as well.
            verLimit = NumberUtil.parseLong(limitVerCode);
            return verCode > verLimit;
        } catch (Throwable t) {
            return true;
        }
    }

    public static class Version implements Comparable {

        private String version;

        public Version(String version) {
            if (version == null)
                throw new IllegalArgumentException("Version can not be null");
            // Accepts only digits joined by single dots, such as "1.2.30"; empty parts, signs or
            // letters throw.
            if (!version.matches("[0-9]+(\\.[0-9]+)*"))
                throw new IllegalArgumentException("Invalid version format");
            this.version = version;
        }

        public int compareVersion(Version that) {
            if (that == null)
                return 1;
            String[] thisParts = this.getVersion().split("\\.");
            String[] thatParts = that.getVersion().split("\\.");
            // Missing parts count as 0, so "1.0" and "1" compare equal.
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                // A part beyond int range makes parseInt throw NumberFormatException.
                int thisPart = i < thisParts.length ?
                        Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ?
                        Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart)
                    return -1;
                if (thisPart > thatPart)
                    return 1;
            }
            return 0;
        }

        public final String getVersion() {
            return version;
        }

        @Override
        public int compareTo(Object that) {
            return this.compareVersion((Version) that);
        }

        @Override
        public boolean equals(Object that) {
            if (this == that)
                return true;
            if (that == null)
                return false;
            if (this.getClass() != that.getClass())
                return false;
            return this.compareVersion((Version) that) == 0;
        }
    }
}
