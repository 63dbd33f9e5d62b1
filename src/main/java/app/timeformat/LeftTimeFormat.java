/*
 * Static helpers that format numbers and remaining milliseconds as text, taking unit labels from
 * localized string resources through the top context.
 */
package app.timeformat;

import com.library.base.XApplication;
import com.library.util.NumberUtil;

public abstract class LeftTimeFormat {

    /**
     * Format to retain one decimal place
     *
     * @param num 数值类型的字符串
     * @return eg: "1.5"
     */
    public static String formatDecimal(String num) {// 小数点补位
        return NumberUtil.floatToFractionDigits(num, 1);
    }

    /**
     * @desc 格式化剩余时间
     * @param left 毫秒数 1 min = 60*1000 ms
     *
     */
    public static String formatLeftTime(long left) {
        // Whole seconds only: 125500 ms gives 2 minutes and 5 seconds, and anything below 1 ms,
        // negatives included, shows 0 seconds.
        String ms[] = new String[2];// 分、秒
        // 转换为秒
        if (left < 1) {
            ms[0] = "0";
            ms[1] = "0";
        } else {
            int sec = (int) (left / 1000);
            int min = sec / 60;
            sec = sec - 60 * min;
            ms[0] = String.valueOf(min);
            ms[1] = String.valueOf(sec);
        }

        StringBuilder buDuraton = new StringBuilder();
        // The minute part is omitted when it is 0, so 45000 ms prints only seconds with their
        // label, while 60000 ms prints 1 minute and 0 seconds.
        if ("0".equals(ms[0])) {
            buDuraton.append(ms[1]).append(XApplication.getTopContext()
                    .getString(com.melsanor.i18n.R.string.left_time_second));
        } else {
            buDuraton.append(ms[0]).append(
                    XApplication.getTopContext().getString(com.melsanor.i18n.R.string.left_time_minute))
                    .append(ms[1]).append(XApplication.getTopContext()
                    .getString(com.melsanor.i18n.R.string.left_time_second));
        }
        return buDuraton.toString();
    }

}
