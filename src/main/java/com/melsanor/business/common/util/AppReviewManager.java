/*
 * Process-wide singleton that tells whether the running build matches one of a fixed set of audit
 * accounts, and holds a reviewing flag that other code sets and reads. Matching compares the
 * package name from the router-provided DeviceInfo2 service, and the build's version type, against
 * each enum entry.
 */
package com.melsanor.business.common.util;

import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;

import app.callbacks.DeviceInfo2;

public class AppReviewManager {
    public AppReviewManager() {}

    /**
     * The instance is created when the holder class is initialized on the first getInstance call;
     * class initialization runs once, so all callers share one instance.
     */
    public abstract static class InstanceHolder {
        public static final AppReviewManager INSTANCE = new AppReviewManager();
    }

    /**
     * Defaults to false; changed through setReviewing or by direct assignment.
     */
    public boolean reviewing;

    public static AppReviewManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the first entry, in declaration order, whose version type and id both match, or null
     * when the DeviceInfo2 service is not registered or nothing matches.
     */
    public AuditAccount findCurrentAccount() {
        DeviceInfo2 deviceInfoService = Router.getService(DeviceInfo2.class);
        if (null == deviceInfoService) return null;

        final String umuId = deviceInfoService.getPackageName();
        final int versionType = VersionTypeHelper.getVersionType();
        for (AuditAccount la : AuditAccount.values()) {
            if (AuditAccount.versionTypeOf(la) == versionType && AuditAccount.umuIdOf(la).equals(umuId)) {
                return la;
            }
        }
        return null;
    }

    /**
     * Recomputes the match on each call; nothing is cached.
     */
    public boolean isAuditAccount() {
        return (null != findCurrentAccount());
    }

    public boolean isReviewing() {
        return reviewing;
    }

    public void setReviewing(boolean val) {
        reviewing = val;
    }

    /**
     * Each entry pairs a version type with a toB flag and an id string; findCurrentAccount matches
     * on version type and id only, and toB is read through isToB.
     */
    public enum AuditAccount {
        CN_C_1(1, false, "14353540"),
        CN_B_1(1, true, "1235118"),
        CO_C_1(4, false, "697078"),
        COM_C_1(2, false, "179570"),
        TW_C_1(3, false, "109366"),
        IO_C_1(5, false, "171678");
        private final int versionType;
        private final boolean toB;
        private final String umuId;
        AuditAccount(int versionType, boolean toB, String umuId) {
            this.versionType = versionType;
            this.toB = toB;
            this.umuId = umuId;
        }
        public static String umuIdOf(AuditAccount la) {
            return la.umuId;
        }
        public static int versionTypeOf(AuditAccount la) {
            return la.versionType;
        }
        public String getUmuId() {
            return umuId;
        }
        public boolean isToB() {
            return toB;
        }
    }
}
