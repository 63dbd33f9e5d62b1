/*
 * Carries a group's payment details with a mutable remaining count that the methods keep between
 * zero and userQuota. consume and restore move the count by one, and setUsedCount derives it from
 * a used count.
 */
package app.jalrodex;

import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;

public class GroupPayInfo {
  public final GroupData groupData;
  public final boolean payOpen;
  public final String sourceMark;
  public final long courseExpireTime;
  public final int userQuota;
  public int remainCount;

  public GroupPayInfo(GroupData groupData, boolean payOpen, String sourceMark, long courseExpireTime, int userQuota, int remainCount) {
    this.groupData = groupData;
    this.payOpen = payOpen;
    this.sourceMark = sourceMark;
    this.courseExpireTime = courseExpireTime;
    this.userQuota = userQuota;
    this.remainCount = remainCount;
  }

  public void consume() {
    // Once at zero, further calls leave it at zero.
    remainCount = Math.max(0, remainCount - 1);
  }

  public void restore() {
    // Capped at the quota; for example, quota 3 with remain 3 stays 3.
    remainCount = Math.min(userQuota, remainCount + 1);
  }

  /**
   * Returns null when either groupData or its enroll is null.
   */
  public String getEnrollId() {
    if (groupData != null) {
      Enroll enroll = groupData.enroll;
      if (enroll != null) {
        return enroll.enrollId;
      }
    }
    return null;
  }

  public int getRemainCount() {
    return remainCount;
  }

  // Remaining count is the quota minus the used count, kept within [0, userQuota].
  public void setUsedCount(int usedCount) {
    // For example, quota 5 with used 7 gives max(-2, 0) = 0, and used -1 gives min(5, 6) = 5.
    remainCount = Math.min(userQuota, Math.max(userQuota - usedCount, 0));
  }

}
