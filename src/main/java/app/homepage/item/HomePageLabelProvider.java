/*
 * Supplies status text, tag style and badge text for one home page entry; HomePageItem picks one
 * implementation per item.
 */
package app.homepage.item;

import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.widget.atomic.tag.HollowTagStyle;

public interface HomePageLabelProvider {
    String getStatusText(HomePageInfo info);

    HollowTagStyle getTagStyle(HomePageInfo info);

    String getBadgeText(HomePageInfo info);
}
