package param;

import java.util.Map;

import app.params.ParamsProvider;
import routeparam.SingleChoiceParams;

/**
 * The fields of the single-choice page (umu://common/single-choice) under the names the enrolment
 * page uses: a title, a description, the items' titles in order and the index chosen now. The
 * page's keys are built by routeparam.SingleChoiceParams; the page answers with the chosen "position".
 */
public class SingleChoiceParameter implements ParamsProvider {

    public static class Item {
        public String title;
    }

    private final SingleChoiceParams params = new SingleChoiceParams();

    public SingleChoiceParameter setTitle(String title) {
        params.setTitle(title);
        return this;
    }

    public SingleChoiceParameter setDescription(String description) {
        params.setContent(description);
        return this;
    }

    public SingleChoiceParameter addItem(Item item) {
        SingleChoiceParams.Option option = new SingleChoiceParams.Option();
        option.text = item.title;
        params.addOption(option);
        return this;
    }

    public SingleChoiceParameter setSelectedIndex(int selectedIndex) {
        params.setSelectedIndex(selectedIndex);
        return this;
    }

    @Override
    public Map getParams() {
        return params.getParams();
    }
}
