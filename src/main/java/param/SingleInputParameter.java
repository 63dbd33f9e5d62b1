package param;

import java.util.HashMap;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of the single-input page (umu://common/single-input): the page's title, a tip, the
 * input's title, its hint and the pattern a valid value matches, the value to start with and the
 * largest value allowed. The page answers with the entered "value".
 */
public class SingleInputParameter implements ParamsProvider {

    /** The input box: its title, hint and pattern. */
    public static class InputConfig {
        public String title;
        public String hint;
        public String regex;

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("hint", hint);
            map.put("regex", regex);
            return map;
        }
    }

    private String title;
    private String tip;
    private String inputTitle;
    private InputConfig input;
    private String value;
    private String maxValue;

    public SingleInputParameter setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleInputParameter setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public SingleInputParameter setInputTitle(String inputTitle) {
        this.inputTitle = inputTitle;
        return this;
    }

    public SingleInputParameter setInput(InputConfig input) {
        this.input = input;
        return this;
    }

    public SingleInputParameter setValue(String value) {
        this.value = value;
        return this;
    }

    public SingleInputParameter setMaxValue(String maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("tip", tip);
        params.put("input_title", inputTitle);
        if (input != null) {
            params.put("input", input.toMap());
        }
        params.put("value", value);
        params.put("max_value", maxValue);
        return params;
    }
}
