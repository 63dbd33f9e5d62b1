/*
 * Wraps an AI recommendation group section model for the home page list. The constructor keeps the
 * model's recommend list and builds one item view model for each entry, passing this section and
 * the entry's index, so position i addresses the same entry in both lists. The title is read back
 * from the stored model.
 */
package app.homepage.recommend;

import com.melsanor.homepage.homepage.component.airecommendgroup.model.HomePageAiRecommendGroup;
import com.melsanor.homepage.homepage.component.airecommendgroup.model.HomePageAiRecommendGroupSectionModel;
import com.melsanor.homepage.homepage.component.airecommendgroup.viewmodel.HomePageAiRecommendGroupItemViewModel;

import homepage.HomePageSectionItem;

import java.util.ArrayList;
import java.util.List;

public class AiRecommendGroupSection extends HomePageSectionItem {
    public final List<HomePageAiRecommendGroup> recommends;
    public final List<HomePageAiRecommendGroupItemViewModel> itemViewModels = new ArrayList<>();

    public AiRecommendGroupSection(HomePageAiRecommendGroupSectionModel sectionModel) {
        super(sectionModel, 6);
        recommends = sectionModel.recommends;
        // The item count is fixed here, because recommends refers to the model's own list; entries
        // added to that list later get no view model.
        for (int i = 0; i < recommends.size(); ++i) {
            itemViewModels.add(new HomePageAiRecommendGroupItemViewModel(this, i));
        }
    }

    public HomePageAiRecommendGroup getRecommend(int position) {
        return recommends.get(position);
    }

    public HomePageAiRecommendGroupItemViewModel getItemViewModel(int i) {
        return itemViewModels.get(i);
    }

    public int getItemCount() {
        return itemViewModels.size();
    }

    public String getTitle() {
        HomePageAiRecommendGroupSectionModel sectionModel = (HomePageAiRecommendGroupSectionModel) model;
        return sectionModel.style.title;
    }
}
