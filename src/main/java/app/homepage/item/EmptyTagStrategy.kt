/*
 * Fallback provider that returns an empty badge and empty status text but still gives the orange
 * style, so callers always get a usable style.
 */
package app.homepage.item

import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.widget.atomic.tag.HollowTagStyle

/**
 * 空标签策略
 */
class EmptyTagStrategy : HomePageLabelProvider {

    override fun getBadgeText(info: HomePageInfo): String {
        return ""
    }

    override fun getTagStyle(info: HomePageInfo): HollowTagStyle {
        return HollowTagStyle.Orange
    }

    override fun getStatusText(info: HomePageInfo): String {
        return ""
    }
}
