/*
 * Captures six teacher status values into final fields when an instance is created and exposes
 * them through getters, so later changes in TeacherStatus or TeacherUtil show up only in new
 * instances.
 */
package app.flags;

import com.melsanor.constants.TeacherUtil;

import teacher.status.TeacherStatus;

public final class FeatureFlags {
    /**
     * debug, release and emulator come from the expired-paid-user, team-expired and renewal-window
     * checks, and overseas comes from the sub-admin role check.
     */
    public final boolean debug = TeacherStatus.isExpiredPaidUser();
    public final boolean release = TeacherStatus.isTeamExpired();
    public final boolean emulator = TeacherStatus.isRenewalWindow();
    public final boolean overseas = TeacherUtil.isSubAdminRole();
    public final String channel = TeacherStatus.getExpireDate();
    public final String deviceModel = TeacherStatus.getTeacherStatusText();

    public final String getChannel() {
        return channel;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final boolean isOverseas() {
        return overseas;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final boolean isEmulator() {
        return emulator;
    }

    public final boolean isRelease() {
        return release;
    }
}
