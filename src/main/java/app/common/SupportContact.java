/*
 * Picks support contact strings according to the value of VersionTypeHelper.getVersionType(). The
 * switches map types 1 and 4 to specific values, and any other value falls back to a default.
 */
package app.common;

import com.library.util.VersionTypeHelper;

public abstract class SupportContact {

    /**
     * Version type 1 gives the same number as getSupportHotline. Type 4 and every other type give
     * the same strings that getSupportEmail returns.
     */
    public static String getSupportPhone() {
        switch (VersionTypeHelper.getVersionType()) {
            case 1:
                return "400-000-0000";
            case 4:
                return "support@service-co.example";
            default:
                return "support@service.example";
        }
    }

    public static String getSupportEmail() {
        if (VersionTypeHelper.getVersionType() == 4) {
            return "support@service-co.example";
        } else {
            return "support@service.example";
        }
    }

    public static String getSupportHotline() {
        switch (VersionTypeHelper.getVersionType()) {
            case 1:
                return "400-000-0000";
            case 4:
                return "03-0000-0000";
            default:
                return "800-000-0000";
        }
    }
}
