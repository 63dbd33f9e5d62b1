/*
 * Rebuilds a GroupPayInfo from Intent extras, taking its GroupData from the shared CacheHolder by
 * an int id stored in the intent. updateGroupData stores the info's groupData back in the cache
 * under that same id, so both methods rely on the INTENT_GROUP_DATA extra.
 */
package app.jalrodex;

import app.session.host.CacheHolder;

import android.content.Intent;

import com.melsanor.model.GroupData;

public abstract class GroupPayIntents {

  public static GroupPayInfo fromIntent(Intent bundle) {
    // Missing extras fall back to 0, false or null, so an absent id still queries key 0.
    final int groupDataID = bundle.getIntExtra("INTENT_GROUP_DATA", 0);
    final GroupData groupData = CacheHolder.getInstance().takeGroupData(groupDataID);
    final boolean payOpen = bundle.getBooleanExtra("INTENT_PAY_OPEN", false);
    final String sourceMark = bundle.getStringExtra("INTENT_SOURCE_MARK");
    final long courseExpireTime = bundle.getLongExtra("INTENT_COURSE_EXPIRE_TIME", 0L);
    final int userQuota = bundle.getIntExtra("INTENT_USER_QUOTA", 0);
    final int remainCount = bundle.getIntExtra("INTENT_REMAIN_COUNT", 0);
    return new GroupPayInfo(groupData, payOpen, sourceMark, courseExpireTime, userQuota, remainCount);
  }

  public static void updateGroupData(Intent bundle, GroupPayInfo groupPayData) {
    final int groupDataID = bundle.getIntExtra("INTENT_GROUP_DATA", 0);
    CacheHolder.getInstance().putGroupData(groupDataID, groupPayData.groupData);
  }
}
