/*
 * Supplies the blue hollow tag and the "course" badge for course cards, plus a status line of
 * counts. getStatusText turns each count field into an Int and uses it both to pick the plural
 * form and as the number shown, formatted with the China-language flag. Items where isUdemy() is
 * true get only the participant count. Other items get the session count first, then the
 * participant count.
 */
package app.homepage.item

import com.library.base.XApplication
import com.library.util.LanguageUtil
import com.library.util.NumberUtil
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.i18n.R
import com.melsanor.widget.atomic.tag.HollowTagStyle

/**
 * 课程类型标签策略
 * 处理课程（包括 Udemy 课程）的标签显示
 */
class CourseTagStrategy : HomePageLabelProvider {

    override fun getBadgeText(info: HomePageInfo): String {
        return XApplication.getTopContext().getString(R.string.homepage_course)
    }

    override fun getTagStyle(info: HomePageInfo): HollowTagStyle {
        return HollowTagStyle.Blue
    }

    override fun getStatusText(info: HomePageInfo): String {
        // The parsed value picks the plural form and is also the number shown; both come from the
        // same Int, so they always agree.
        val participateNum = NumberUtil.parseInt(info.participateNum)
        val participateText = XApplication.getTopContext().resources.getQuantityString(
            R.plurals.participate_count,
            participateNum,
            NumberUtil.formatNumber(participateNum, LanguageUtil.isLanguageChina())
        )

        // Udemy 课程只显示报名人数
        if (info.isUdemy()) {
            // Returns before sessionNum is read, so a Udemy item's session field never affects its
            // status text.
            return participateText
        }

        // 普通课程显示活动数量和报名人数
        val sessionNum = NumberUtil.parseInt(info.sessionNum)
        val activityText = XApplication.getTopContext().resources.getQuantityString(
            R.plurals.session_count,
            sessionNum,
            NumberUtil.formatNumber(sessionNum, LanguageUtil.isLanguageChina())
        )
        // Two spaces separate the parts; e.g. sessions "4" and participants "120" give the
        // session-4 plural, two spaces, then the participant-120 plural.
        return "$activityText  $participateText"
    }
}
