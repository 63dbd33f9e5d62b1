/*
 * A home page section holding the entry list, entry style and task unread count, all copied from
 * its model when it is constructed. These copies are not refreshed if the model changes later.
 * markDirty writes the dirty flag back onto the model, casting the inherited model to
 * HomePageEntrySectionModel.
 */
package app.homepage.entry;

import com.melsanor.homepage.homepage.component.entry.model.HomePageEntrySectionModel;
import com.melsanor.homepage.homepage.component.entry.model.HomePageEntryStyle;

import homepage.HomePageSectionItem;

import java.util.List;

public class HomePageEntrySection extends HomePageSectionItem {

    /**
     * 入口配置列表
     */
    public List entries;

    /**
     * 入口样式配置
     */
    public HomePageEntryStyle entryStyle;

    /**
     * 任务未读数
     */
    public int taskUnreadCount;

    public HomePageEntrySection(HomePageEntrySectionModel model) {
        super(model, 3);
        this.entries = model.entries;
        this.entryStyle = model.entryStyle;
        this.taskUnreadCount = model.taskUnreadCount;
    }

    public void markDirty(boolean dirty) {
        ((HomePageEntrySectionModel) this.model).setDirty(dirty);
    }
}
