/*
 * Static helpers turn epoch milliseconds, second counts and date strings into display text and
 * back, using the default time zone and calendar. Parse helpers and a few format helpers reuse the
 * shared formatter fields, while most display methods build a new SimpleDateFormat on each call.
 * Relative-time methods compare the target with the current clock by calendar year first and then
 * by day, and fetch localized wording from string resources through a Context.
 * formatDurationLocalized needs the resource ids that setDurationResIds stores; until that call
 * they stay zero.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.i18n.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class TimeFormat {

    /**
     * These four pin Locale.CHINA, so their digits and parsing do not change with the device
     * locale. They are shared by every caller of the parse and format helpers below.
     */
    public static SimpleDateFormat dateColonFormat = new SimpleDateFormat("yyyy:MM:dd", Locale.CHINA);
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    // 时间相关格式化常量
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * Formatters created without an explicit locale take the default locale at class
     * initialization, so a later locale change does not reach them.
     */
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    public static final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM/yyyy");
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat slashMonthDayFormat = new SimpleDateFormat("MM/dd");
    public static final SimpleDateFormat monthOnlyFormat = new SimpleDateFormat("MM");
    public static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat ampmTimeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月d日");
    public static SimpleDateFormat chineseYearMonthFormat = new SimpleDateFormat("yyyy年M月");
    public static SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("M月d日");
    public static SimpleDateFormat chineseMonthFormat = new SimpleDateFormat("M月");

    /**
     * These hold resource ids for formatDurationLocalized: plural resources for hour, minute and
     * second, and a plain string for the joiner. They stay zero until setDurationResIds runs.
     */
    public static int hourResId;
    public static int joinerResId;
    public static int minuteResId;
    public static int secondResId;

    /**
     * Builds a fresh formatter with the default locale and time zone, so the output is the local
     * calendar date of the timestamp.
     */
    public static String formatDateOf(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeStamp));
    }

    /**
     * Returns null when the text does not match yyyy-MM-dd, so callers must null-check.
     */
    public static Date parseDate(String date) {
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the minute-precision pattern first, then falls back to date only, so "yyyy-MM-dd
     * HH:mm" and plain "yyyy-MM-dd" inputs both parse. DateFormat.parse(String) may stop before
     * the end of the text, so a trailing ":ss" part is ignored rather than rejected.
     */
    public static Date parseDateTime(String dateTime) {
        try {
            return dateMinuteFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            return dateFormat.parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Converts a parsed local date-time to epoch seconds as text. An empty or null input, or one
     * neither pattern accepts, is returned unchanged.
     */
    public static String toUnixTimestamp(String dateTime) {
        if (!TextUtils.isEmpty(dateTime)) {
            Date date = parseDateTime(dateTime);
            if (date != null) {
                return String.valueOf(date.getTime() / 1000);
            }
        }
        return dateTime;
    }


    /**
     * Only 0 to 9 get a leading zero, for example 7 becomes "07". Negative values and values of 10
     * or more are returned as plain numbers, e.g. -3 stays "-3".
     */
    public static String padTwoDigits(int value) {
        if (value >= 0 && value < 10) {
            return "0" + value;
        }

        return value + "";
    }

    /**
     * Format duration in seconds as hh:mm:ss
     */
    public static String formatDurationHms(int durationSec) {
        // Non-positive input short-circuits to zeros. For example 3725 gives hour 1, minute 2 and
        // second 5, so the result is "01:02:05". Hours are not capped and can exceed two digits.
        if (durationSec <= 0) {
            return "00:00:00";
        }
        int hour = durationSec / 3600;
        int minute = (durationSec % 3600) / 60;
        int second = durationSec % 3600 % 60;
        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    /**
     * @param context used for string resource
     * @param timeMill compare time between current time
     * @return time format up to user's language
     */
    public static String formatRelativeTime(Context context, long timeMill) {
        // Null is acceptable for context here, because formatTimeAgo falls back to the top
        // Context.
        return formatTimeAgo(context, timeMill);
    }


    @SuppressWarnings("WeakerAccess")
    public static String formatSmartDateTime(long dateTimeMillis) {
        // Compares calendar years in the default time zone. A time in the current year drops the
        // year from the output.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(new Date(dateTimeMillis));

        int compareYear = dateTime.get(Calendar.YEAR);
        Date time = dateTime.getTime();

        if (currentYear != compareYear) {
            // 显示日期为：2014-02-02 11:23
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
        } else {
            return new SimpleDateFormat("MM-dd HH:mm").format(time);
        }
    }

    /**
     * format full time long to clock time : such as 00:33:23
     *
     * @param time duration in seconds, 秒数
     * @return 00:33:23 style
     */
    public static String formatClockDuration(long time) {
        // Splits seconds into hours, minutes and seconds by successive division. For example 3725
        // gives 1 h, 2 min, 5 s, so the result is "01:02:05". Hours of 100 or more print with all
        // their digits.
        String hour, minute, second;
        long secondTime = time % 60;
        long minuteTotalTime = time / 60;
        long minuteTime = minuteTotalTime % 60;
        long hourTime = minuteTotalTime / 60;

        if (hourTime < 10) {
            hour = "0" + hourTime;
        } else {
            hour = String.valueOf(hourTime);
        }

        if (minuteTime < 10) {
            minute = "0" + minuteTime;
        } else {
            minute = String.valueOf(minuteTime);
        }

        if (secondTime < 10) {
            second = "0" + secondTime;
        } else {
            second = String.valueOf(secondTime);
        }

        return (hour + ":" + minute + ":" + second);
    }

    /**
     * 按自然日格式化时间：
     * 今天：今天 + 时间点；昨天：昨天 + 时间点；
     * 其余：同年显示月日与时间，跨年显示年月日与时间，如 2014-02-02 11:23
     */
    public static String formatDayRelative(Context context, long timeMill) {
        long currentTimeMill = System.currentTimeMillis();

        // 固定起始日期（未使用）
        Calendar currentStartDateTime = Calendar.getInstance();
        currentStartDateTime.clear();
        currentStartDateTime.set(2000, Calendar.FEBRUARY, 1);

        // Day distance is taken as the difference in DAY_OF_YEAR, which is only meaningful because
        // the year branch below handles any year mismatch first.
        Calendar currentTime = Calendar.getInstance();
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentDayOfYear = currentTime.get(Calendar.DAY_OF_YEAR);

        // 获得被比较时间
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(new Date(timeMill));
        int year = dateTime.get(Calendar.YEAR);
        int dayOfYear = dateTime.get(Calendar.DAY_OF_YEAR);
        Date time = dateTime.getTime();

        // dayDiff 1 yields the yesterday string. 0 or a negative value, which means a later day in
        // the same year, yields the today string. Anything above 1 shows month, day and time.
        int dayDiff = currentDayOfYear - dayOfYear;
        if (currentYear != year) {
            // 显示日期为：2014-02-02 11:23
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
        } else if (dayDiff > 1) {
            return new SimpleDateFormat("MM-dd HH:mm").format(time);

        } else {

            String cut = new SimpleDateFormat("HH:mm").format(time);

            if (dayDiff == 1) {
                // 昨天
                return context.getString(R.string.time_yesterday_format, cut);
            } else {
                // 今天
                return context.getString(R.string.time_today_format, cut);
            }

        }
    }


    public static String formatDateTimeMinute(Date date) {
        // Uses the shared Locale.CHINA formatter and the default time zone.
        return dateMinuteFormat.format(date);
    }

    public static String formatDateString(long timestamp) {
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    public static String formatMinutesSeconds(long millis) {
        // Minutes are not wrapped into hours, so 3,725,000 ms formats as "62:05". The seconds part
        // is the total seconds minus whole minutes.
        return String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    public static long toRoundedSeconds(long millis) {
        // Divides in float and rounds half up, so 1500 ms gives 2 and 1499 ms gives 1. The value
        // passes through intValue, so the result is limited to int range.
        return new BigDecimal(millis / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 将毫秒时长格式化为本地化的时、分、秒文本，不足一秒按一秒计
     */
    public static String formatDurationLocalized(Context context, long time) {
        StringBuilder sb = new StringBuilder();

        // Milliseconds are truncated to whole seconds, and anything under one second counts as 1.
        // For example 999 ms reads as "1 second".
        long timeSec = time / 1000;

        if (timeSec < 1) timeSec = 1;

        int hour = (int) (timeSec / 3600);
        int minute = (int) (timeSec - hour * 3600) / 60;
        int second = (int) (timeSec - (hour * 3600) - (minute * 60));

        // A joiner is appended only when another non-zero part follows. So 3605 s gives hour,
        // joiner, second with no minute part, and 3600 s gives the hour part alone. Each part uses
        // getQuantityString, so the plural form follows the count.
        if (hour != 0) {
            sb.append(context.getResources().getQuantityString(hourResId, hour, hour));

            if (minute != 0 || second != 0) {
                sb.append(context.getString(joinerResId));
            }
        }

        if (minute != 0) {
            sb.append(context.getResources().getQuantityString(minuteResId, minute, minute));
            if (second != 0) {
                sb.append(context.getString(joinerResId));
            }
        }

        if (second != 0) {
            sb.append(context.getResources().getQuantityString(secondResId, second, second));
        }

        return sb.toString();
    }

    public static Date parseTime(String time) {
        try {
            // Parses only "HH:mm" text. The date fields take the formatter's defaults, and null is
            // returned on a mismatch.
            return hourMinuteFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    @SuppressWarnings("unused")
    public static String formatSmartDateTimeLocalized(long dateTimeMillis) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(new Date(dateTimeMillis));

        int compareYear = dateTime.get(Calendar.YEAR);
        Date time = dateTime.getTime();

        // Chinese UI language switches to the 年月日 pattern. Other languages keep the dashed numeric
        // pattern.
        if (currentYear != compareYear) {
            String dateFormatString = "yyyy-MM-dd HH:mm";
            if (LanguageUtil.isLanguageChina()) {
                dateFormatString = "yyyy年M月d日 HH:mm";
            }
            // 显示日期为：2014-02-02 11:23
            return new SimpleDateFormat(dateFormatString).format(time);
        } else {
            String dateFormatString = "MM-dd HH:mm";
            if (LanguageUtil.isLanguageChina()) {
                dateFormatString = "M月d日 HH:mm";
            }
            return new SimpleDateFormat(dateFormatString).format(time);
        }
    }

    public static String formatDateTimeMinuteDefault(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeStamp));
    }

    public static String formatDateTimeWithYear(long time) {
        // Only the year of this calendar is read, so zeroing the time fields does not affect which
        // pattern is chosen.
        final Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.HOUR_OF_DAY, 0);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        final int currentYear = currentTime.get(Calendar.YEAR);

        final Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(new Date(time));
        final int timeYear = timeCalendar.get(Calendar.YEAR);

        final SimpleDateFormat dateFormat;
        if (currentYear == timeYear) {
            // 与今天同年时，不显示年份
            dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the boxed long is
        // formatted directly.
        return dateFormat.format(time);
    }


    public static String formatDateOnly(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeStamp));
    }

    public static String formatDateTimeSeconds(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * Formats month and day only, using the Chinese pattern when the UI language is Chinese.
     */
    public static String formatMonthDayLocalized(long dateTimeMillis) {
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(new Date(dateTimeMillis));

        Date time = dateTime.getTime();
        String dateFormatString = "MM-dd";
        if (LanguageUtil.isLanguageChina()) {
            dateFormatString = "M月d日";
        }
        return new SimpleDateFormat(dateFormatString).format(time);
    }

    public static String formatTimeAgo(Context context, long time) {
        // Context 为空时使用应用提供的 Context
        if (context == null) {
            context = XApplication.getTopContext();
        }

        // A target at or after the current instant is reported as "just now".
        long currTime = System.currentTimeMillis();

        long deltaTimeSecond = (currTime - time) / 1000;// second
        if (deltaTimeSecond <= 0) {
            return context.getString(R.string.time_just_now);
        }

        long minuteTime = deltaTimeSecond / 60;
        long hourTime = minuteTime / 60;

        // 以固定起始日期计算自然日差
        Calendar currentStartDateTime = Calendar.getInstance();
        currentStartDateTime.clear();
        currentStartDateTime.set(2000, Calendar.FEBRUARY, 1);

        // Day indexes count whole 24-hour periods since a fixed local midnight. A change of day
        // therefore shows up even across a short gap: 23:50 compared with 00:10 the next day is 20
        // minutes apart, yet dayTimeDelta is 1 and the month-day form is used.
        long beginOfTime = currentStartDateTime.getTimeInMillis();
        long dayTime = 1000 * 60 * 60 * 24;

        final int currentDay = (int) ((currTime - beginOfTime) / dayTime);
        final int compareDay = (int) ((time - beginOfTime) / (dayTime));
        long dayTimeDelta = currentDay - compareDay;

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(new Date(time));

        int compareYear = dateTime.get(Calendar.YEAR);
        Date timeDate = dateTime.getTime();

        // Branches are checked in order: different year, earlier day, then whole hours, then whole
        // minutes. So 90 minutes earlier on the same day gives "1 hour ago", and 59 seconds gives
        // "just now".
        if (currentYear != compareYear) {

            // 显示日期为：2014-02-02 11:23
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timeDate);

        } else if (dayTimeDelta > 0) {

            return new SimpleDateFormat("MM-dd HH:mm").format(timeDate);

        } else if (hourTime > 0) {

            // A singular string is used only for English with a count of 1. Other languages always
            // use the plural-style string.
            if (hourTime == 1 && LanguageUtil.getLanguage() == LanguageUtil.Language.English) {
                return context.getString(R.string.time_hour_ago, hourTime);
            } else {
                return context.getString(R.string.time_hours_ago, hourTime);
            }

        } else if (minuteTime > 0) {
            if (minuteTime == 1 && LanguageUtil.getLanguage() == LanguageUtil.Language.English) {
                return context.getString(R.string.time_minute_ago, minuteTime);
            } else {
                return context.getString(R.string.time_minutes_ago, minuteTime);
            }

        } else {
            return context.getString(R.string.time_just_now);
        }

    }


    @SuppressWarnings("unused")
    public static String formatMonthYearLocalized(long timeStamp) {
        Date date = new Date(timeStamp);

        LanguageUtil.Language language = LanguageUtil.getLanguage();
        // Chinese, TW and JP languages use year-then-month with CJK suffixes. All others use
        // MM/yyyy.
        switch (language) {
            case Chinese:
            case TW:
            case JP:
                return new SimpleDateFormat("yyyy年MM月").format(date);
            default:
                return new SimpleDateFormat("MM/yyyy").format(date);
        }
    }

    public static String formatNow(String format) {
        // The caller supplies the pattern. An invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        return new SimpleDateFormat(format).format(Calendar.getInstance().getTime());
    }

    /**
     * 七天内：今天/昨天/前天/N天前 + 时间点；
     * 七天外：同年显示月日与时间，跨年显示年月日与时间
     */
    @SuppressWarnings("unused")
    public static String formatRelativeDay(Context context, long timeMill) {

        if (context == null) {
            context = XApplication.getTopContext();
        }
        // 获取当前时间
        Calendar currentTime = Calendar.getInstance();
        int currentYear = currentTime.get(Calendar.YEAR);
        int currentDayOfYear = currentTime.get(Calendar.DAY_OF_YEAR);

        // 获得被比较时间
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(new Date(timeMill));
        int year = dateTime.get(Calendar.YEAR);
        int dayOfYear = dateTime.get(Calendar.DAY_OF_YEAR);
        Date time = dateTime.getTime();

        // Within the same year, dayDiff 0 or negative gives today, 1 gives yesterday and 2 gives
        // the day before yesterday. From 3 to 7 the count is passed into the format, e.g. 5 with
        // the time. Anything above 7 shows month, day and time.
        int dayDiff = currentDayOfYear - dayOfYear;
        if (currentYear != year) { // 跨年处理
            // 显示日期为：2014-02-02 11:23
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
        } else if (dayDiff > 7) {//是否7天内
            return new SimpleDateFormat("MM-dd HH:mm").format(time);

        } else {

            String cut = new SimpleDateFormat("HH:mm").format(time);

            if (dayDiff > 2) {
                // N天前
                return context.getString(R.string.time_days_ago_format, dayDiff, cut);
            } else if (dayDiff > 1) {
                // 前天
                return context.getString(R.string.time_before_yesterday_format, cut);
            } else if (dayDiff > 0) {
                // 昨天
                return context.getString(R.string.time_yesterday_format, cut);
            } else {
                // 今天
                return context.getString(R.string.time_today_format, cut);
            }

        }
    }


    public static String formatFileTimestamp(long timestamp) {
        // Produces a compact, sortable timestamp with milliseconds and only an underscore as
        // separator.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date(timestamp));
    }

    public static String formatDateTimeMinuteLocal(long timestamp) {
        Date date = new Date(timestamp);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Rounds to millions, at least 1
     */
    @SuppressWarnings("unused")
    public static long roundToMillionAtLeastOne(long value) {

        float FORMAT_MIN = 1000f * 1000f;

        // Adding 0.5 before truncating rounds positive values half up: 2,500,000 gives 3. 400,000
        // rounds to 0, and the max lifts it to 1.
        return Math.max(1, (long) (value / FORMAT_MIN + 0.5));
    }

    @SuppressWarnings("unused")
    public static String formatDurationMinutes(int duration) {
        // Below one hour this gives "mm:ss". At or above one hour formatDuration still returns
        // "hh:mm:ss".
        return formatDuration(duration, false);
    }

    public static String formatDuration(int duration, boolean hourPrefix) {
        if (duration <= 0) {
            return hourPrefix ? "00:00:00" : "00:00";
        }

        // Times up to one hour
        if (duration / 60 < 60) {
            int minute = duration / 60;
            int second = duration % 60;
            String format = padTwoDigits(minute) + ":" + padTwoDigits(second);
            return hourPrefix ? ("00:" + format) : format;
        } else { // Times higher than one hour
            int hour = duration / 60 / 60;

            // Durations of 100 hours or more, i.e. 360000 s and up, are clamped to the largest
            // two-digit display.
            if (hour > 99) {
                return "99:59:59";
            }

            int minute = duration / 60 % 60;
            int second = duration % 3600 % 60;

            return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
        }
    }

    /**
     * Must run before formatDurationLocalized. hourResId, minuteId and secondId should be plural
     * resources, because they are passed to getQuantityString, and joinerId is a plain string.
     */
    public static void setDurationResIds(int hourResId, int joinerId, int minuteId, int secondId) {
        TimeFormat.hourResId = hourResId;
        TimeFormat.joinerResId = joinerId;
        TimeFormat.minuteResId = minuteId;
        TimeFormat.secondResId = secondId;
    }
}
