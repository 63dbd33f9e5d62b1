/*
 * Immutable carrier for an element id, its limit parameters, its element bean and a raw list of
 * rule items, with a toString for logging.
 */
package app.mivovia.data;

import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.bean.ElementDataBean;

import java.util.List;

public class DataProvider {

    public final String elementId;

    public final LimitParameterBean limitParameterBean;

    public final ElementDataBean elementDataBean;

    public final List ruleItems;

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataProvider{");
        sb.append("elementId='").append(elementId).append('\'');
        sb.append(", limitParameterBean=").append(limitParameterBean);
        sb.append(", elementDataBean=").append(elementDataBean);
        // setup is read through elementDataBean, so a null bean prints a marker string instead of
        // throwing a NullPointerException.
        sb.append(", setup=").append(elementDataBean == null ? "elementDataBean == null" : elementDataBean.setup);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Stores each reference as given, and no argument is checked for null.
     */
    public DataProvider(String elementId, LimitParameterBean limitParameterBean, ElementDataBean elementDataBean, List ruleItems) {
        this.elementId = elementId;
        this.limitParameterBean = limitParameterBean;
        this.elementDataBean = elementDataBean;
        this.ruleItems = ruleItems;
    }
}
