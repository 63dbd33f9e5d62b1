package routeparam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of the single-choice page (umu://common/single-choice): a title, an explanation,
 * the options in order and the index chosen now. The page answers with the chosen "position".
 */
public class SingleChoiceParams implements ParamsProvider {

    public static class Option {
        public String text;
    }

    private String title;
    private String content;
    private final List<Option> options = new ArrayList<>();
    private int selectedIndex;

    public SingleChoiceParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleChoiceParams setContent(String content) {
        this.content = content;
        return this;
    }

    public SingleChoiceParams addOption(Option option) {
        options.add(option);
        return this;
    }

    public SingleChoiceParams setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        List<String> texts = new ArrayList<>();
        for (Option option : options) {
            texts.add(option.text);
        }
        params.put("options", texts);
        params.put("selected_index", selectedIndex);
        return params;
    }
}
