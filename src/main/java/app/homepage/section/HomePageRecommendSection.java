/*
 * Adapts a recommend section model to the home page list. The constructor builds one HomePageItem
 * for each recommend entry, and only once. Title, layout type, object id and type are read from
 * the model's style on each call. getWatchAllText picks the "watch all" label from the total
 * versus shown count, the build type and the expanded flag.
 */
package app.homepage.section;

import com.library.base.XApplication;
import com.library.util.VersionTypeHelper;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.homepage.homepage.component.recommend.model.HomePageRecommendSectionModel;
import com.melsanor.i18n.R;

import java.util.ArrayList;
import java.util.List;

import homepage.HomePageSectionItem;
import app.homepage.item.HomePageItem;
import app.homepage.item.HomePageSource;

public class HomePageRecommendSection extends HomePageSectionItem implements HomePageSource {

    public final List<HomePageItem> items = new ArrayList<>();

    // 精选数据列表
    public final List<HomePageInfo> recommends;
    // 为 true 时在文案后追加 " >"
    public boolean isExpand;

    /**
     * recommends refers to the model's own list, not a copy. Items are created only here, so
     * getItemCount stays at the size the list had at construction.
     */
    public HomePageRecommendSection(HomePageRecommendSectionModel playerModel) {
        super(playerModel, 8);

        recommends = playerModel.recommends;
        for (int position = 0; position < recommends.size(); position++) {
            HomePageItem item = new HomePageItem(this, position, true);
            items.add(item);
        }
    }

    public String getObjId() {
        return ((HomePageRecommendSectionModel) model).style.objId;
    }

    public int getObjType() {
        return ((HomePageRecommendSectionModel) model).style.objType;
    }

    /**
     * Returns null when totalNum is not above style.showNum, or when the build is neither
     * enterprise nor CN/CO. Example: with totalNum 12, showNum 6, enterprise and not expanded, it
     * gives the watch_all string followed by the parentheses string formatted with 12. When
     * expanded it gives watch_all plus " >". CN/CO builds use the for_a_change string instead.
     */
    public String getWatchAllText() {
        // 只有当精选课程数大于默认展示数 才展示watchAll
        if (((HomePageRecommendSectionModel) model).totalNum <= ((HomePageRecommendSectionModel) model).style.showNum)
            return null;

        if (TeacherUtil.isEnterprise()) {
            if (isExpand) {
                return XApplication.getTopContext().getString(R.string.watch_all) + " >";
            } else {
                return XApplication.getTopContext().getString(R.string.watch_all) +
                        XApplication.getTopContext().getString(R.string.parentheses, ((HomePageRecommendSectionModel) model).totalNum);
            }
        } else if (VersionTypeHelper.isCn() || VersionTypeHelper.isCo()) {
            String watchAllText = XApplication.getTopContext().getString(R.string.for_a_change);
            if (isExpand) {
                watchAllText += " >";
            }
            return watchAllText;
        }
        return null;
    }

    public void setExpanded(boolean expanded) {
        isExpand = expanded;
    }

    /**
     * Null means this section shows no name.
     */
    @Override
    public String getSectionName() {
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getTitle() {
        return ((HomePageRecommendSectionModel) model).style.title;
    }

    @Override
    public int getLayoutType() {
        return ((HomePageRecommendSectionModel) model).style.showType;
    }

    /**
     * position must lie within items, or the ArrayList throws IndexOutOfBoundsException.
     */
    @Override
    public HomePageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public HomePageInfo getHomePageInfo(int position) {
        return recommends.get(position);
    }


}
