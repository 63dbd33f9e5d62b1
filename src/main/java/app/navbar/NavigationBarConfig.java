/*
 * Gson model for a page's navigation bar: title labels plus left and right lists of bar items,
 * each read from its own JSON key.
 */
package app.navbar;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NavigationBarConfig {

    @SerializedName("title_items")
    private List<LabelItem> labelList;

    @SerializedName("left_bar_items")
    private List<BarItem> leftBarItems;

    @SerializedName("right_bar_items")
    private List<BarItem> rightBarItems;

    /**
     * The getters and setters use raw List, so callers cast the elements to LabelItem or BarItem
     * themselves.
     */
    public List getLabelList() {
        return labelList;
    }

    public List getLeftBarItems() {
        return leftBarItems;
    }

    public List getRightBarItems() {
        return rightBarItems;
    }

    public void setLabelList(List labelList) {
        this.labelList = labelList;
    }

    public void setLeftBarItems(List leftBarItems) {
        this.leftBarItems = leftBarItems;
    }

    public void setRightBarItems(List rightBarItems) {
        this.rightBarItems = rightBarItems;
    }
}
