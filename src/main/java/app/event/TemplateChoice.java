/*
 * Immutable bundle of a String key, a TemplateData, an enabled flag and the EvaluateData held in
 * callback; each field is final and set only here.
 */
package app.event;

import app.account.api.EvaluateData;
import com.melsanor.model.template.TemplateData;

public class TemplateChoice {
    public final String key;
    public final TemplateData template;
    public final boolean enabled;
    public final EvaluateData callback;

    public TemplateChoice(String key, TemplateData template, boolean enabled, EvaluateData callback) {
        this.key = key;
        this.template = template;
        this.enabled = enabled;
        this.callback = callback;
    }
}
