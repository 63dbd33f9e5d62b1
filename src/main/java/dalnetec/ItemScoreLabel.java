/*
 * Labels an item with its numeric score when its inherited priority maps to a pure content element
 * type, otherwise with "-".
 */
package dalnetec;

import com.library.constants.ElementType;

import app.base.BaseItem;

public class ItemScoreLabel extends BaseItem {

    public int score;

    @Override
    public String getName() {
        if (ElementType.isPureContentItem(ElementType.valueOf(priority))) {
            return String.valueOf(score);
        }
        return "-";
    }
}
