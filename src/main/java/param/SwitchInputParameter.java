package param;

import java.util.HashMap;
import java.util.Map;

import app.params.ParamsProvider;

/**
 * The fields of the switch-input page (umu://common/switch-input): a switch (its title and whether
 * it is on) that, when on, shows an input (its title, hint, pattern and keyboard) with a value to
 * start with; a tip and the page's title. The page answers with "open" (1 on) and the "value".
 */
public class SwitchInputParameter implements ParamsProvider {

    /** The input box shown while the switch is on. */
    public static class InputConfig {
        public String title;
        public String hint;
        public String regex;
        public String inputType;

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("hint", hint);
            map.put("regex", regex);
            map.put("input_type", inputType);
            return map;
        }
    }

    private String title;
    private String tip;
    private String switchTitle;
    private String inputTitle;
    private boolean open;
    private InputConfig input;
    private String value;

    public SwitchInputParameter setTitle(String title) {
        this.title = title;
        return this;
    }

    public SwitchInputParameter setTip(String tip) {
        this.tip = tip;
        return this;
    }

    public SwitchInputParameter setSwitchTitle(String switchTitle) {
        this.switchTitle = switchTitle;
        return this;
    }

    public SwitchInputParameter setInputTitle(String inputTitle) {
        this.inputTitle = inputTitle;
        return this;
    }

    public SwitchInputParameter setOpen(boolean open) {
        this.open = open;
        return this;
    }

    public SwitchInputParameter setInput(InputConfig input) {
        this.input = input;
        return this;
    }

    public SwitchInputParameter setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("tip", tip);
        params.put("switch_title", switchTitle);
        params.put("input_title", inputTitle);
        params.put("open", open ? 1 : 0);
        if (input != null) {
            params.put("input", input.toMap());
        }
        params.put("value", value);
        return params;
    }
}
