package app.homepage.item

import com.melsanor.homepage.homepage.component.common.model.HomePageInfo
import com.melsanor.widget.atomic.tag.HollowTagStyle

/**
 * 首页标签提供者接口
 * 定义标签相关的行为契约
 */
interface HomePageLabelProvider {

    /**
     * 获取标签文字
     */
    fun getBadgeText(info: HomePageInfo): String

    /**
     * 获取空心标签样式
     */
    fun getTagStyle(info: HomePageInfo): HollowTagStyle

    /**
     * 获取数量统计文字内容
     */
    fun getStatusText(info: HomePageInfo): String
}
