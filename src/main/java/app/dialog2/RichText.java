/*
 * Turns text that holds #uplaceholder{name} markers into a SpannableString. applyRules rewrites
 * each marker into an indexed #ulink marker. applySpans then builds one colour or clickable span
 * per rule and passes the text and spans to StringUtil.replaceSpan. The listener must be set
 * before a clickable span is tapped, because onClick calls it directly and parse never sets it.
 */
package app.dialog2;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.library.base.XApplication;
import com.library.util.ColorUtil;
import com.library.util.StringUtil;
import com.melsanor.support.ui.R;

import java.util.ArrayList;
import java.util.List;

import colors.ColorNames;

// 文本内容富文本
public class RichText {
    @SerializedName("text")
    public String text;
    @SerializedName("config")
    public RuleConfig config;

    public SpannableString spannable;
    public DialogInfo.ButtonClickListener listener;

    public void applyRules() {
        List<TextRule> rules = config != null ? config.ruleList : null;
        if (rules == null || rules.isEmpty()) {
            spannable = new SpannableString(text);
            return;
        }
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < rules.size(); i++) {
            TextRule rule = rules.get(i);
            // Only the first occurrence of each placeholder is replaced. For example, "Get
            // #uplaceholder{gift} now" with rule 0 {name gift, value Coupon} becomes "Get
            // #ulink0{Coupon} now".
            String raw = "#uplaceholder{" + rule.name + "}";      // 占位符 #uplaceholder{name}
            String rr = "#ulink" + i + "{" + rule.value + "}";  // 可能是  #ulink0{领取}
            int start = builder.indexOf(raw);//当文本中没有#uplaceholder{name}时返回 -1
            if (start != -1) {
                builder.replace(start, start + raw.length(), rr);
            }
        }
        // Rules whose placeholder was missing still get a span, so span positions keep matching
        // the rule indexes i.
        applySpans(builder.toString());
    }

    public final void applySpans(String styledText) {
        List<TextRule> rules = config.ruleList;
        List<CharacterStyle> spans = new ArrayList<>();
        for (final TextRule rule : rules) {
            // A rule without a link must have a colour, because parseColor dereferences rule.color
            // and a null colour throws here.
            if (TextUtils.isEmpty(rule.link)) {
                spans.add(new ForegroundColorSpan(parseColor(rule.color)));
            } else {
                spans.add(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onButtonClick(rule.link, true);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        Context context = XApplication.getInstance();
                        int defaultColor = ContextCompat.getColor(context, R.color.SubColor);
                        ds.setColor(TextUtils.isEmpty(rule.color) ? defaultColor : parseColor(rule.color));
                        ds.setUnderlineText(false);
                    }
                });
            }
        }
        spannable = StringUtil.replaceSpan(styledText, spans);
    }

    public final int parseColor(String color) {
        // Hex colours that start with 0x or 0X get a # prefix instead, so 0xFF3300 becomes
        // #FF3300. Any other value goes to ColorNames.toColor.
        if (color.startsWith("0x") || color.startsWith("0X")) {
            String replace = color.replace("0x", "#").replace("0X", "#");
            return ColorUtil.parseColor(replace);
        }
        return ColorNames.toColor(color);
    }
}
