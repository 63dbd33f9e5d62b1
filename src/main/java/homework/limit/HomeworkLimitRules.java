/*
 * Turns homework duration limits into display text: a rules item listing the minimum and maximum
 * durations, and a notice that the maximum has been reached. The notice can be joined to existing
 * text. Only positive limits produce text. The rules item divides values by 1000 before clock
 * formatting, while the notice passes its value whole.
 */
package homework.limit;

import app.timeformat.LeftTimeFormat;
import app.common.TimeFormat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.library.util.StringUtil;
import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean;
import com.melsanor.activity.session.normal.show.homework.student.video.record.module.HomeworkRulesItem;
import com.melsanor.i18n.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Desc 作业时长限制工具类
 */

public abstract class HomeworkLimitRules {

    /**
     * 作业时长限制：生成对应的数据item
     *
     * @param limitParameterBean 时长限制数据
     * @return 数据item
     */
    public static HomeworkRulesItem buildLimitRulesItem(LimitParameterBean limitParameterBean) {
        HomeworkRulesItem ret = null;
        if (null != limitParameterBean) {
            // timeLimit is a string parsed to long, while maxTimeLimit is already a long.
            long timeLimitValue = NumberUtil.parseLong(limitParameterBean.timeLimit);
            long maxTimeLimitValue = limitParameterBean.maxTimeLimit;
            // When neither limit is positive, or the bean is null, the method returns null, so
            // callers must handle a missing item.
            if ((timeLimitValue > 0) || (maxTimeLimitValue > 0)) {
                List<String> txtList = new ArrayList<>();
                if (timeLimitValue > 0) {
                    String bigStr = XApplication.getTopContext().getString(R.string.homework_label_min_assignment_duration);
                    // Example: a timeLimit of "90000" becomes 90 before formatting; each entry is
                    // the label, a newline, then the time.
                    String timeStr = TimeFormat.formatClockDuration(timeLimitValue / 1000);
                    txtList.add(bigStr + "\n" + timeStr);
                }
                if (maxTimeLimitValue > 0) {
                    String bigStr = XApplication.getTopContext().getString(R.string.homework_label_max_assignment_duration);
                    String timeStr = TimeFormat.formatClockDuration(maxTimeLimitValue / 1000);
                    txtList.add(bigStr + "\n" + timeStr);
                }
                // The minimum entry comes before the maximum, separated by another newline; with
                // one positive limit, the text is that single entry.
                String txt = String.join("\n", txtList);
                ret = new HomeworkRulesItem(1);
                ret.txt = txt;
            }
        }
        return ret;
    }

    /**
     * 最大作业时长：规则文案
     */
    public static String formatMaxDurationReached(long maxTimeLimitValue) {
        // The whole value goes to formatLeftTime, unlike the divided values in
        // buildLimitRulesItem.
        return XApplication.getTopContext().getString(R.string.homework_switch_max_assignment_duration_reached,
                LeftTimeFormat.formatLeftTime(maxTimeLimitValue));
    }

    /**
     * 最大作业时长：拼接规则文案
     */
    public static String appendMaxDurationReached(boolean canSubmit, long maxTimeLimitValue, String contentStr) {
        String ret = contentStr;
        // The notice is added only when the maximum is positive and canSubmit is true; otherwise
        // contentStr comes back unchanged, even if it is null. The notice is passed to enterAppend
        // first.
        if ((maxTimeLimitValue > 0) && canSubmit) {
            String maxTxt = formatMaxDurationReached(maxTimeLimitValue);
            ret = StringUtil.enterAppend(maxTxt, contentStr);
        }
        return ret;
    }

}
