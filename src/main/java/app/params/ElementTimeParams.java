/*
 * Builds request parameters for an element's time window. Chained setters fill the public fields,
 * and toMap copies them into a new HashMap under fixed keys. Fields that were never set go in as
 * null, except timeCheck, which starts as "0", and style, which defaults to 0.
 */
package app.params;

import java.util.HashMap;
import java.util.Map;

import params.ParamsProvider;

public class ElementTimeParams implements ParamsProvider {
    public String elementId;
    public String endTimestamp;
    public String startTimestamp;
    public int style;
    /**
     * String.valueOf(0) yields "0", so toMap sends "0" unless setTimeCheck replaces it.
     */
    public String timeCheck = String.valueOf(0);

    @Override
    public Map toMap() {
        HashMap<String, Object> params = new HashMap();
        // style is an int, so it is autoboxed to an Integer in the map.
        params.put("style", this.style);
        // The key is spelled "elementID", with a capital ID, unlike the field.
        params.put("elementID", this.elementId);
        params.put("startTimestamp", this.startTimestamp);
        params.put("endTimestamp", this.endTimestamp);
        params.put("timeCheck", this.timeCheck);
        return params;
    }

    public ElementTimeParams setElementId(String elementId) {
        this.elementId = elementId;
        return this;
    }

    public ElementTimeParams setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
        return this;
    }

    public ElementTimeParams setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
        return this;
    }

    public ElementTimeParams setStyle(int style) {
        this.style = style;
        return this;
    }

    public ElementTimeParams setTimeCheck(String timeCheck) {
        this.timeCheck = timeCheck;
        return this;
    }
}
