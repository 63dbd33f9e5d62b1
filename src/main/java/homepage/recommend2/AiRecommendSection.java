/*
 * Turns a section model into a list of AiRecommendItem objects, one per entry in the model's
 * recommends list, each holding this section and its position.
 */
package homepage.recommend2;

import com.melsanor.homepage.homepage.component.airecommendelement.model.HomePageAiRecommendElement;
import com.melsanor.homepage.homepage.component.airecommendelement.model.HomePageAiRecommendElementSectionModel;

import java.util.ArrayList;
import java.util.List;

import homepage.HomePageSectionItem;

public class AiRecommendSection extends HomePageSectionItem {
    public final List items = new ArrayList();
    /**
     * This is the model's own list, not a copy; items is built once in the constructor, so entries
     * added later get no item.
     */
    public final List recommends;

    public AiRecommendSection(HomePageAiRecommendElementSectionModel model) {
        super(model, 5);

        recommends = model.recommends;
        for (int i = 0; i < recommends.size(); i++) {
            items.add(new AiRecommendItem(this, i));
        }
    }

    public String getTitle() {
        return ((HomePageAiRecommendElementSectionModel)model).style.title;
    }

    public HomePageAiRecommendElement getRecommend(int index) {
        // The cast is needed because the list is raw, and index must lie within recommends.
        return (HomePageAiRecommendElement) recommends.get(index);
    }

    public AiRecommendItem getItem(int index) {
        return (AiRecommendItem) items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }
}
