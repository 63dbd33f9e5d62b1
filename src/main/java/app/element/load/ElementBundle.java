/*
 * Immutable snapshot of one element's loaded data, matching the fields ElementLoader fills: the
 * element bean, the resource and keyword lists, the template, the parent user info and the
 * templateParent flag. The constructor stores each reference as given and does not copy the lists.
 */
package app.element.load;

import app.account.api.EvaluateData;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.model.template.TemplateData;

import java.util.List;

/**
 * Aggregated element data containing all loaded sources.
 */
public class ElementBundle {

    public final ElementDataBean elementData;

    public final List resources;

    public final TemplateData templateData;

    public final EvaluateData parentInfo;

    public final boolean templateParent;

    public final List keywords;

    public ElementBundle(ElementDataBean elementData, List resources, TemplateData templateData, EvaluateData parentInfo, boolean templateParent, List keywords) {
        this.elementData = elementData;
        this.resources = resources;
        this.templateData = templateData;
        this.parentInfo = parentInfo;
        this.templateParent = templateParent;
        this.keywords = keywords;
    }
}
