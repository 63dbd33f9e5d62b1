package app.cover;

import com.melsanor.bean.ElementDataBean;

import telvenix.ElementHomeworkUtil;

/**
 * What the video submit pages show about the practice channel a submission can be synced to: a
 * practice (homework type 2 in a channel) offers the sync, the instructor's "auto submit to
 * practice" setting replaces the learner's checkbox with a note, and the channel's name fills both
 * texts.
 */
public abstract class CoverLayoutHelper {

    public static boolean isChannelSyncEnabled(ElementDataBean elementData) {
        return ElementHomeworkUtil.isHomeworkTypeTwo(elementData);
    }

    public static boolean isAutoSubmitEnabled(ElementDataBean elementData) {
        return isChannelSyncEnabled(elementData) && elementData.setup.autoSubmitPractice;
    }

    /**
     * The element carries no name of its channel, only its own title; that is the one name the
     * learner knows the practice by here.
     */
    public static String getChannelName(ElementDataBean elementData) {
        return elementData == null || elementData.title == null ? "" : elementData.title;
    }
}
