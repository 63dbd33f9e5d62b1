/*
 * Builds the message text for a free-use allowance. The message is picked from isFree, isLastFree
 * and a type of 0 or 1, giving one of three cases: no free uses left, the last free use, or free
 * uses remaining. Type 1 text adds a trial-count line filled with freeTimes and freeTimeMax. Type
 * 0 text with uses remaining adds a count line. Both added lines are joined through
 * ColorTextUtils.getFreeContents.
 */
package app.zenvorio;

import android.text.SpannableStringBuilder;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.ColorTextUtils;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;
import com.melsanor.i18n.R;

/**
 * @desc 计费点
 */

public abstract class ZenvoRioTextBuilder {


    /**
     * 获取文案
     */
    public static SpannableStringBuilder buildContent(BaseActivity activity, ZenvoRioInfo zenvoRioInfo, int type) {
        // This empty builder is returned when no branch produces text, for example type 2 in any
        // free case.
        String content = "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        String trialTimes;
        // Entered when no free use is left, or when free and this is the last free use.
        if (!zenvoRioInfo.isFree || zenvoRioInfo.isLastFree) {
            if (!zenvoRioInfo.isFree) {
                // With no free uses, only type 0 gets text; any other type returns an empty
                // builder.
                if (type == 0) {
                    content = XApplication.getTopContext().getString(R.string.live_free_point_insufficient_content);
                }
                return new SpannableStringBuilder(content);
            } else {
                // The last free use has text for types 0 and 1 only; any other type falls through
                // to the empty builder.
                if (type == 0) {
                    content = activity.getString(R.string.live_free_point_last_content);
                    return new SpannableStringBuilder(content);
                } else if (type == 1) {
                    // This description ends with a newline, so the trial count built below sits on
                    // its own line.
                    content = XApplication.getTopContext().getString(R.string.ai_appreciation_dialog_description_last_time);
                    trialTimes = String.format(XApplication.getTopContext().getString(R.string.ai_appreciation_trial_times), zenvoRioInfo.freeTimes,
                            zenvoRioInfo.freeTimeMax);
                    return ColorTextUtils.getFreeContents(content + "\n", trialTimes, null);
                }
            }
        } else {
            // Free uses remain here. Type 0 states freeTimeMax and then a count line; for example,
            // freeTimes 2 with freeTimeMax 5 fills that line with 2 and 5.
            if (type == 0) {
                content = String.format(activity.getString(R.string.live_free_point_content), zenvoRioInfo.freeTimeMax);
                String contentB = String.format(activity.getString(R.string.fees_point_times_content), zenvoRioInfo.freeTimes, zenvoRioInfo.freeTimeMax);
                return ColorTextUtils.getFreeContents(content, contentB, null);
            } else if (type == 1) {
                // The description gets a trailing newline so the trial count appears on the next
                // line.
                content = String.format(activity.getString(R.string.ai_appreciation_dialog_description), zenvoRioInfo.freeTimeMax);
                trialTimes = String.format(activity.getString(R.string.ai_appreciation_trial_times), zenvoRioInfo.freeTimes,
                        zenvoRioInfo.freeTimeMax);
                return ColorTextUtils.getFreeContents(content + "\n", trialTimes, null);
            }
        }
        return stringBuilder;
    }
}
