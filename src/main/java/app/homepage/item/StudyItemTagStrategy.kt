/*
 * Supplies the green tag and the study-item badge. The status line is delegated to
 * formatStageAndGroup, so its layout depends on the item's openModule value.
 */
package app.homepage.item

import com.library.base.XApplication
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.i18n.R
import com.melsanor.widget.atomic.tag.HollowTagStyle

/**
 * 学习项目类型标签策略
 * 处理学习项目的标签显示
 */
class StudyItemTagStrategy : HomePageLabelProvider {

    override fun getBadgeText(info: HomePageInfo): String {
        return XApplication.getTopContext().getString(R.string.homepage_study_item_1)
    }

    override fun getTagStyle(info: HomePageInfo): HollowTagStyle {
        return HollowTagStyle.Green
    }

    override fun getStatusText(info: HomePageInfo): String {
        // Stage, group and session formatting all live in the shared function, so changes there
        // affect this tag too.
        return formatStageAndGroup(info)
    }
}
