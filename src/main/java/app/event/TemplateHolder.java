/*
 * Holds one TemplateData reference that cannot be reassigned after construction.
 */
package app.event;

import com.melsanor.model.template.TemplateData;

public class TemplateHolder {
    public final TemplateData template;

    public TemplateHolder(TemplateData template) {
        this.template = template;
    }
}
