/*
 * Supplies a brand-style tag whose badge is a long title looked up from the linked object's type.
 * The status text is the participant count, preferring the linked object's figure over the card's
 * own.
 */
package app.homepage.item

import com.library.base.XApplication
import com.library.constants.ElementType
import com.library.util.LanguageUtil
import com.library.util.NumberUtil
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.i18n.R
import com.melsanor.widget.atomic.tag.HollowTagStyle

/**
 * 对象类型标签策略
 * 处理对象类型的标签显示
 */
class ObjectTypeTagStrategy : HomePageLabelProvider {

    override fun getBadgeText(info: HomePageInfo): String {
        // With no objectInfo, -1 is passed to typeToTitleLong instead of a parsed type.
        return ElementType.typeToTitleLong(
            info.objectInfo?.let { NumberUtil.parseInt(it.type) } ?: -1
        )
    }

    override fun getTagStyle(info: HomePageInfo): HollowTagStyle {
        return HollowTagStyle.Brand
    }

    override fun getStatusText(info: HomePageInfo): String {
        // The fallback to info.participateNum applies only when objectInfo is null, not when
        // objectInfo exists with an empty count.
        val participateNum = info.objectInfo?.let { NumberUtil.parseInt(it.participateNum) }
            ?: NumberUtil.parseInt(info.participateNum)

        // The builder holds a single append, so the result equals that one plural string.
        return StringBuilder().apply {
            append(
                XApplication.getTopContext().resources.getQuantityString(
                    R.plurals.participate_count,
                    participateNum,
                    NumberUtil.formatNumber(participateNum, LanguageUtil.isLanguageChina())
                )
            )
        }.toString()
    }
}
