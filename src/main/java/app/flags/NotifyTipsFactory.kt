/*
 * Creates the homepage notice view holder and decides whether the notice area should appear. A
 * single FeatureFlags instance is shared by both, so the holder and the visibility check read the
 * same flags. The isTipsEnabled constructor value is only passed to the holder and does not affect
 * shouldShowTips.
 */
package app.flags

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.dao.Teacher
import com.melsanor.homepage.homepage.component.tips.NotifyViewHolder
import teacher.status.TeacherStatus

/**
 * Home Page 通知提示，创建工厂类。
 */
class NotifyTipsFactory(
    /**
     * 是否展示通知提示区域。
     */
    private val isTipsEnabled: Boolean
) {
    private val tipsResolver = FeatureFlags()

    /**
     * 创建通知View ViewHolder
     */
    fun createViewHolder(
        context: Context,
        root: ViewGroup,
        onDataChange: Runnable
    ): RecyclerView.ViewHolder {
        return NotifyViewHolder(context, root, isTipsEnabled, tipsResolver, onDataChange)
    }

    /**
     * 判断是否展示提示区域
     */
    fun shouldShowTips(): Boolean {
        val teacher = Teacher.newInstance()
        // Without a Teacher instance, or once hasNotifiedLimitAtHomepage is set, the notice is
        // hidden; otherwise release and debug builds show it, and emulator builds show it only
        // when the user's role is not 1.
        return if (teacher != null && !teacher.hasNotifiedLimitAtHomepage) {
            tipsResolver.isRelease ||
                    (tipsResolver.isDebug) ||
                    (tipsResolver.isEmulator && !TeacherStatus.isRole(1))
        } else {
            false
        }
    }
}
