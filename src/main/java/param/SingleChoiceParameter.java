package param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of the single-choice page (umu://common/single-choice), in the keys that
 * routeparam.SingleChoiceParams gives the same page: a title, a description, the items' titles in
 * order and the index chosen now. The page answers with the chosen "position".
 */
public class SingleChoiceParameter implements ParamsProvider {

    public static class Item {
        public String title;
    }

    private String title;
    private String description;
    private final List<Item> items = new ArrayList<>();
    private int selectedIndex;

    public SingleChoiceParameter setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleChoiceParameter setDescription(String description) {
        this.description = description;
        return this;
    }

    public SingleChoiceParameter addItem(Item item) {
        items.add(item);
        return this;
    }

    public SingleChoiceParameter setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", description);
        List<String> titles = new ArrayList<>();
        for (Item item : items) {
            titles.add(item.title);
        }
        params.put("options", titles);
        params.put("selected_index", selectedIndex);
        return params;
    }
}
