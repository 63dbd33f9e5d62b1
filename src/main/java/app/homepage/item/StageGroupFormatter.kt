/*
 * JvmName makes Java callers reach formatStageAndGroup as a static member of StageGroupFormatter.
 * The function builds a two-part count line for study items, parsing each count field to an Int
 * that both selects the plural form and, once formatted with the China-language flag, is the
 * number shown. When openModule is 1 the parts are stage count then group count. Otherwise they
 * are group count then session count, so the group count appears in both layouts.
 */
@file:JvmName("StageGroupFormatter")

package app.homepage.item

import com.library.base.XApplication
import com.library.util.LanguageUtil
import com.library.util.NumberUtil
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.i18n.R

/**
 * 格式化 HomePageInfo 中的 moduleNum（阶段数量）、groupNum（小组数量）和 sessionNum（活动数量）
 *
 * @param info 首页信息
 * @return 格式化后的字符串
 */
fun formatStageAndGroup(info: HomePageInfo): String {
    return StringBuilder().apply {
        // Only the exact value 1 takes the stage layout; any other value, including 0, falls to
        // the group-and-session layout.
        if (info.openModule == 1) {
            // 开启阶段
            // 显示阶段数量
            val stageNum = NumberUtil.parseInt(info.moduleNum)
            // For example, moduleNum "3" and groupNum "2" give the stage-3 plural, two spaces,
            // then the group-2 plural.
            append(
                XApplication.getTopContext().resources.getQuantityString(
                    R.plurals.stage_count,
                    stageNum,
                    NumberUtil.formatNumber(stageNum, LanguageUtil.isLanguageChina())
                )
            )
            // Two spaces are the separator, matching the status lines of the other tag strategies.
            append("  ")
            // 显示小组数量
            val groupNum = NumberUtil.parseInt(info.groupNum)
            append(
                XApplication.getTopContext().resources.getQuantityString(
                    R.plurals.group_count,
                    groupNum,
                    NumberUtil.formatNumber(groupNum, LanguageUtil.isLanguageChina())
                )
            )
        } else {
            // 未开启阶段
            // 显示小组数量
            val groupNum = NumberUtil.parseInt(info.groupNum)
            // The group count leads in this layout, where it followed the stage count in the other
            // one.
            append(
                XApplication.getTopContext().resources.getQuantityString(
                    R.plurals.group_count,
                    groupNum,
                    NumberUtil.formatNumber(groupNum, LanguageUtil.isLanguageChina())
                )
            )
            append("  ")
            // 显示活动数量（从 sessionNum 字段获取）
            val sessionNum = NumberUtil.parseInt(info.sessionNum)
            // The session count is read only in this layout; with stages on it is never shown.
            append(
                XApplication.getTopContext().resources.getQuantityString(
                    R.plurals.session_count,
                    sessionNum,
                    NumberUtil.formatNumber(sessionNum, LanguageUtil.isLanguageChina())
                )
            )
        }
    }.toString()
}
