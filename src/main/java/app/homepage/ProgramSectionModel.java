/*
 * Adapts a program section of the home page to the section and item interfaces. It creates one
 * HomePageItem per program, each holding this source and its index, and getHomePageInfo resolves
 * an item back to its program. Title, layout type, total count and section name are read on demand
 * from the section's style and fields.
 */
package app.homepage;

import com.melsanor.homepage.homepage.component.common.model.HomePageInfo;
import com.melsanor.homepage.homepage.component.program.model.HomePageProgramSectionModel;

import java.util.ArrayList;
import java.util.List;

import app.homepage.item.HomePageItem;
import app.homepage.item.HomePageSource;
import app.homepage.item.StageGroupFormatter;
import homepage.HomePageSectionItem;

public class ProgramSectionModel extends HomePageSectionItem implements HomePageSource {

    public final List<HomePageItem> items;
    public final HomePageProgramSectionModel section;

    public ProgramSectionModel(HomePageProgramSectionModel model) {
        super(model, 7);
        this.items = new ArrayList<>();
        this.section = model;
        
        // The item list is built only once, here, so getItemCount stays at the program count seen
        // at construction even if the programs list changes later.
        List<HomePageInfo> programs = model.programs;
        for (int i = 0; i < programs.size(); i++) {
            items.add(new HomePageItem(this, i, false));
        }
    }

    @Override
    public HomePageInfo getHomePageInfo(int position) {
        // Position is an index into section.programs, matching the index each item was created
        // with.
        return section.programs.get(position);
    }

    @Override
    public String getSectionName() {
        // The section name returned is the style's shareUrl field.
        return ((HomePageProgramSectionModel) model).style.shareUrl;
    }

    public String getRootKey() {
        return StageGroupFormatter.formatStageAndGroup(section.root);
    }

    public int getTotalNum() {
        return ((HomePageProgramSectionModel) model).totalNum;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getTitle() {
        return ((HomePageProgramSectionModel) model).style.title;
    }

    @Override
    public int getLayoutType() {
        return ((HomePageProgramSectionModel) model).style.showType;
    }

    @Override
    public HomePageItem getItem(int position) {
        return items.get(position);
    }
}
