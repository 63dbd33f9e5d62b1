/*
 * Derives the video bitrate from the Teacher settings, applying a default and the range bounds
 * before scaling.
 */
package app.teacher.config;

import com.melsanor.dao.Teacher;
import com.melsanor.support.log.UMULog;

import app.util.numeric.MathUtil;

/**
 * 获取配置的视频码率，限制在 400 到 3000 之间
 *
 */
public abstract class VideoBitrateConfig {
    public static final int getVideoBitrate() {
        int i;
        Teacher teacher = Teacher.newInstance();
        Integer num = null;
        if (!(teacher == null || teacher.homeworkVideoBitrate == null)) {
            num = Integer.valueOf(teacher.homeworkVideoBitrate);
        }
        if (num != null) {
            i = num.intValue();
        } else {
            i = 0;
        }
        // A missing or zero setting falls back to 1500.
        if (i == 0) {
            i = 1500;
        }
        int min = MathUtil.coerceAtMost(MathUtil.coerceAtLeast(400, i), 3000);
        UMULog.d("getVideoBitrate", "videoBitrate " + min);
        // The bounded value is multiplied by 1024, so 1500 yields 1,536,000.
        return min * 1024;
    }
}
