/*
 * Gson holder for rule_list, the placeholder rules RichText applies by index.
 */
package app.dialog2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RuleConfig {
    @SerializedName("rule_list")
    public List<TextRule> ruleList;
}
