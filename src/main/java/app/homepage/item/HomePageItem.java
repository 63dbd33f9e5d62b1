/*
 * Holds one home page row with view type 100. It reads its HomePageInfo from a held instance or,
 * when none is held, from a HomePageSource at a position on every call. The constructor chooses
 * one label strategy from that info. Status text, tag style and badge text are all delegated to
 * that strategy. The remaining getters read info fields directly or map info flags to Android View
 * visibility constants.
 */
package app.homepage.item;

import android.text.TextUtils;
import android.view.View;

import com.component.homepage.bean.HomePageLearningState;
import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.widget.atomic.tag.HollowTagStyle;

import imageload.ImageUrlRules;

import listpage.BaseItem;

/**
 * 首页的UI数据
 */

public class HomePageItem extends BaseItem {

    public final HomePageInfo info;
    public final HomePageSource source;
    public final int position;
    public final boolean singleMode;
    public final HomePageLabelProvider tagProvider;

    /**
     * A held info takes priority. Otherwise the source is asked on each call, so changed data at
     * that position shows without rebuilding the item. With neither info nor source this throws a
     * NullPointerException.
     */
    public final HomePageInfo getInfo() {
        if (info != null) {
            return info;
        }
        return source.getHomePageInfo(position);
    }

    public HomePageItem(HomePageSource source, int position, boolean singleMode) {
        this(null, source, position, singleMode);
    }

    public HomePageItem(HomePageInfo info, boolean singleMode) {
        // Position -1 goes with a null source, because a held info never needs a lookup.
        this(info, null, -1, singleMode);
    }

    /**
     * 构造方法
     *
     * @param info   不为空时直接使用；为空时使用source.getHomePageInfo(int position)
     * @param source info为空时的数据提供者
     */
    public HomePageItem(HomePageInfo info, HomePageSource source, int position, boolean singleMode) {
        // These fields are assigned before the strategy choice because getInfo reads info, source
        // and position.
        this.source = source;
        this.position = position;
        this.info = info;
        this.singleMode = singleMode;
        // The order of checks matters. A study program gets study tags even if it is also a group
        // or an element. An info that matches none of the checks gets empty labels.
        if (isStudyProgram()) {
            tagProvider = new StudyItemTagStrategy();
        } else if (getInfo().isGroup()) {
            tagProvider = new CourseTagStrategy();
        } else if (getInfo().isElement()) {
            tagProvider = new ObjectTypeTagStrategy();
        } else {
            tagProvider = new EmptyTagStrategy();
        }
        // View type read by the list to pick the layout for home page rows.
        type = 100;
    }

    public String getObjId() {
        return getInfo().objId;
    }

    public String getGroupId() {
        return getInfo().groupId;
    }

    public String getTitle() {
        return getInfo().title;
    }

    public String getAccessCode() {
        return getInfo().accessCode;
    }

    public String getHeadImageUrl() {
        return getSizedHeadImageUrl(false);
    }

    /**
     * The flag is passed unchanged to ImageUrlRules.appendWidthOrDp; getHeadImageUrl passes false.
     */
    public String getSizedHeadImageUrl(boolean code) {
        return ImageUrlRules.appendWidthOrDp(getInfo().headImg, code);
    }

    public String getShareUrl(){
        return getInfo().shareUrl;
    }

    public String getShareQrCode(){
        return getInfo().shareQrc;
    }

    public String getShareCardView(){
        return getInfo().shareCardView;
    }

    /**
     * HomePageInfo is itself a HomePageLearningState, so the info object is returned as it is.
     */
    public HomePageLearningState getLearningState() {
        return getInfo();
    }

    public boolean isStudyProgram() {
        return getInfo().isStudyProgram();
    }

    public boolean isLocked() {
        return getInfo().isLocked();
    }

    public int getType() {
        return getInfo().type;
    }

    /**
     * These visibility getters use GONE rather than INVISIBLE, so a hidden marker takes up no
     * layout space.
     */
    public int getUdemyVisibility() {
        return getInfo().isUdemy() ? View.VISIBLE : View.GONE;
    }

    public int getProgramVisibility() {
        return getInfo().isStudyProgram() ? View.VISIBLE : View.GONE;
    }

    public int getLockVisibility() {
        return getInfo().isLocked() ? View.VISIBLE : View.GONE;
    }

    public String getStatusText() {
        return tagProvider.getStatusText(getInfo());
    }

    public HollowTagStyle getTagStyle() {
        return tagProvider.getTagStyle(getInfo());
    }

    public String getBadgeText() {
        return tagProvider.getBadgeText(getInfo());
    }

    /**
     * The group marker shows only for a non-empty groupId; both null and "" hide it.
     */
    public int getGroupVisibility() {
        return TextUtils.isEmpty(getInfo().groupId) ? View.GONE : View.VISIBLE;
    }


}
