/*
 * Opens the homework video settings screen for a result, passing the homework and lesson data and
 * the isModifiedFog flag as intent extras.
 */
package app.homework3

import android.app.Activity
import android.content.Intent
import com.melsanor.element.homework.moresetting.HomeworkVideoSettingActivity
import com.melsanor.model.GroupInfo
import com.melsanor.model.SessionInfo

object HomeworkVideoSettingLauncher {
    /**
     * @param groupInfo 作业的信息
     * @param sessionInfo 课的信息
     */
    fun start(
        activity: Activity,
        groupInfo: GroupInfo?,
        sessionInfo: SessionInfo?,
        isModifiedFog: Boolean,
        requestCode: Int
    ) {
        val intent = Intent()
        // The target is named by class name within the calling activity's package.
        intent.setClassName(activity, HomeworkVideoSettingActivity::class.java.getName())
        // These extra keys must match the ones the settings screen reads; null group or session
        // values are put in as null.
        intent.putExtra("group_info", groupInfo)
        intent.putExtra("session_info", sessionInfo)
        intent.putExtra("isModifiedFog", isModifiedFog)

        // The result comes back to the calling activity's onActivityResult with the same
        // requestCode.
        activity.startActivityForResult(intent, requestCode)
    }
}
