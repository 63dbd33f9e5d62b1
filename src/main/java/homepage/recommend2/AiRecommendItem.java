/*
 * Wraps one recommendation of an AiRecommendSection, identified by its index, and derives display
 * values from it. Every accessor looks the recommendation up again through
 * section.getRecommend(index), so it reflects the section's list at call time rather than a
 * snapshot.
 */
package homepage.recommend2;

import com.component.homepage.bean.HomePageLearningState;
import com.library.base.XApplication;
import com.library.constants.ElementType;
import com.melsanor.homepage.R;
import com.melsanor.homepage.homepage.component.airecommendelement.model.HomePageAiRecommendElement;

public class AiRecommendItem {
    public final AiRecommendSection section;
    public final int index;

    public AiRecommendItem(AiRecommendSection section, int index) {
        this.section = section;
        this.index = index;
    }

    /**
     * Counts below 1000 print as they are; up to 9999 they show thousands with one truncated
     * decimal, e.g. 1234 gives 1, then 234 / 100 = 2, so "1.2K", and 9999 gives "9.9K"; 10000 and
     * above become "10K+". Negative counts take the first branch.
     */
    public final String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            return (count / 1000) + "." + (count % 1000 / 100) + "K";
        } else {
            return "10K+";
        }
    }

    public String getPagesText() {
        return formatCount(getSessionInfo().pages);
    }

    public String getWordsText() {
        return formatCount(getSessionInfo().words);
    }

    public int getPlaceholderResId() {
        // The numeric session type is mapped through ElementType.valueOf; the three video-like
        // types share one drawable, and types not listed fall back to the generic image
        // placeholder.
        ElementType type = ElementType.valueOf(getSessionInfo().type);
        switch (type) {
            case TINY:
            case AI_MICRO_COURSE:
            case VIDEO:
                return R.drawable.bg_session_default_video;
            case ARTICLE:
                return R.drawable.bg_session_default_article;
            case DOCUMENT:
                return R.drawable.bg_session_default_document;
            case IMGTXT:
                return R.drawable.bg_session_default_infographic;
            default:
                return com.melsanor.support.ui.R.drawable.image_load_placeholder;
        }
    }

    public int getDuration() {
        return getSessionInfo().duration;
    }

    public String getFromCourseText() {
        // Fills the from_course string with the parent group's title, using the context
        // XApplication.getTopContext returns.
        return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.from_course, section.getRecommend(index).groupInfo.title);
    }

    public HomePageLearningState getLearningState() {
        return section.getRecommend(index);
    }

    public int getPages() {
        return getSessionInfo().pages;
    }

    public String getCover() {
        return getSessionInfo().cover;
    }

    public final HomePageAiRecommendElement.HomePageAiRecommendElementSessionInfo getSessionInfo() {
      return section.getRecommend(index).sessionInfo;
    }

    public String getShareUrl() {
        return getSessionInfo().shareUrl;
    }

    public String getTitle() {
        return getSessionInfo().title;
    }

    public int getType() {
        return getSessionInfo().type;
    }

    public int getWords() {
        return getSessionInfo().words;
    }

    public boolean isLocked2() {
        return getSessionInfo().isLocked();
    }
}
