/*
 * Static helpers that read SubtitleRes status strings and format a subtitle time with a localized
 * label.
 */
package app.subtitle2;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.i18n.R;

import app.common.TimeFormat;

public abstract class SubtitleUtil {


    /**
     * 判断是否为自动状态
     */
    public static boolean isAutoSubtitleEnabled(SubtitleRes res) {
        // The auto state needs both the AI subtitle flag and status "1"; a null res counts as not
        // auto.
        if (res == null) return false;
        return res.getEnableAiSubtitles() && "1".equals(res.getStatus());
    }

    /**
     * 判断是否为手动字幕状态
     */
    public static boolean isManualUpdateStatus(SubtitleRes res){
        return res != null && "2".equals(res.getStatus());
    }

    /**
     * 判断是不是状态三
     */
    public static boolean isStatusThree(SubtitleRes res){
        return  res != null && "3".equals(res.getStatus());
    }


    /**
     * dateTime is read as seconds and multiplied by 1000, so "90" gives 90000 ms. Type "1" appends
     * the automatic label, "2" appends the manual label, and any other type returns the time
     * alone.
     */
    public static  String formatSubtitleTime(String dateTime, String type) {
        String subTitle = TimeFormat.formatDateTimeMinuteDefault(NumberUtil.parseLong(dateTime) * 1000);
        switch (type) {
            case "1":
                subTitle = subTitle + " " + XApplication.getTopContext().getString(R.string.ai_subtitle_automatic_generation);
                break;
            case "2":
                subTitle = subTitle + " " + XApplication.getTopContext().getString(R.string.ai_subtitle_manual_update);
                break;
        }
        return subTitle;
    }

}
