package choice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of the single-choice page (umu://common/single-choice) when it picks a question's
 * scoring rule: a title, the rules in order (each with its title and hint; a rule of type 1 carries
 * an input for the partial score with its bounds) and the rule chosen now. The page answers with the
 * chosen "position" and, for a rule with an input, the entered "txt".
 */
public class ScoringRulesBuilder implements ParamsProvider {

    /** A rule row; type 0 a plain choice, type 1 a choice with an input (partialItem). */
    public static class RuleItem {
        public int type;
        public String title;
        public String hint;
        public PartialItem partialItem;
    }

    /** The input of a rule: its title, hint, current value, input type ("number") and bounds. */
    public static class PartialItem {
        public String title;
        public String hint;
        public String value;
        public String inputType;
        public int min;
        public int max;
    }

    private String title;
    private final List<RuleItem> items = new ArrayList<>();
    private int mode;

    public ScoringRulesBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ScoringRulesBuilder addItem(RuleItem item) {
        items.add(item);
        return this;
    }

    /** The index of the rule chosen now. */
    public ScoringRulesBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        List<Map<String, Object>> options = new ArrayList<>();
        for (RuleItem item : items) {
            Map<String, Object> option = new HashMap<>();
            option.put("type", item.type);
            option.put("text", item.title);
            option.put("hint", item.hint);
            if (item.partialItem != null) {
                Map<String, Object> input = new HashMap<>();
                input.put("title", item.partialItem.title);
                input.put("hint", item.partialItem.hint);
                input.put("value", item.partialItem.value);
                input.put("input_type", item.partialItem.inputType);
                input.put("min", item.partialItem.min);
                input.put("max", item.partialItem.max);
                option.put("input", input);
            }
            options.add(option);
        }
        params.put("options", options);
        params.put("selected_index", mode);
        return params;
    }
}
