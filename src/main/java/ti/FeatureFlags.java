/*
 * Immutable snapshot of teacher status taken in the constructor, so later status changes need a
 * new instance. The names differ from their sources: featureOne is the expired-paid check,
 * featureTwo team-expired, sessionOpen sub-admin role, buildVersion the status text, and
 * featureThree the basic-user check.
 */
package ti;

import com.melsanor.constants.TeacherUtil;

import teacher.status.TeacherStatus;

public final class FeatureFlags {
  public final boolean featureOne;
  public final boolean featureTwo;
  public final boolean sessionOpen;
  public final String buildVersion;
  public final boolean featureThree;

  public FeatureFlags() {
    featureOne = TeacherStatus.isExpiredPaidUser();
    featureTwo = TeacherStatus.isTeamExpired();
    sessionOpen = TeacherUtil.isSubAdminRole();
    buildVersion = TeacherStatus.getTeacherStatusText();
    featureThree = TeacherStatus.isBasicUser();
  }

  public final String getBuildVersion() {
    return buildVersion;
  }

  public final boolean isSessionOpen() {
    return sessionOpen;
  }

  public final boolean isFeatureThree() {
    return featureThree;
  }

  public final boolean isFeatureOne() {
    return featureOne;
  }

  public final boolean isFeatureTwo() {
    return featureTwo;
  }
}
