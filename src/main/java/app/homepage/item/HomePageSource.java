/*
 * Supplies home page items and their data by position, along with a layout type, title and section
 * name.
 */
package app.homepage.item;

import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;

/**
 * 首页数据的提供者
 */

public interface HomePageSource {

    HomePageItem getItem(int position);

    int getItemCount();

    int getLayoutType();

    HomePageInfo getHomePageInfo(int position);

    String getTitle();

    String getSectionName();

}
