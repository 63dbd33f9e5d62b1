package recommend

import app.homepage.item.HomePageItem

/**
 * A home-page preview row that shows one HomePageItem; the preview adapter binds every such holder
 * with the item at its position.
 */
interface HomePageItemBinder {
    fun bind(position: Int, data: HomePageItem)
}
