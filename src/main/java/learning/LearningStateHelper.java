package learning;

import android.widget.TextView;

import com.component.homepage.bean.HomePageLearningState;
import com.library.base.XApplication;
import com.melsanor.R;

/**
 * Shows the caller's learning state of a home page item: nothing before they start, "N% completed"
 * while studying, "Completed" once finished, each on its own badge background. The item views name
 * the same three answers differently (hasLearningState/shouldShowProgress/isProgressVisible,
 * getText/getProgressText, getBackgroundRes/getProgressBackground(Res)).
 */
public final class LearningStateHelper {

    private LearningStateHelper() {
    }

    public static boolean hasLearningState(HomePageLearningState state) {
        return state != null && state.hasStarted();
    }

    public static boolean shouldShowProgress(HomePageLearningState state) {
        return hasLearningState(state);
    }

    public static boolean isProgressVisible(HomePageLearningState state) {
        return hasLearningState(state);
    }

    public static String getText(HomePageLearningState state) {
        if (!hasLearningState(state)) {
            return "";
        }
        if (state.isFinished()) {
            return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homepage_learning_finished);
        }
        int percent = Math.max(0, Math.min(100, state.learnProgress));
        return XApplication.getTopContext().getString(com.melsanor.i18n.R.string.homepage_study_complete_rate, percent);
    }

    public static String getProgressText(HomePageLearningState state) {
        return getText(state);
    }

    public static int getBackgroundRes(HomePageLearningState state) {
        return state != null && state.isFinished() ? R.drawable.homepage_learning_finished_bg : R.drawable.homepage_learning_progress_bg;
    }

    public static int getProgressBackground(HomePageLearningState state) {
        return getBackgroundRes(state);
    }

    public static int getProgressBackgroundRes(HomePageLearningState state) {
        return getBackgroundRes(state);
    }

    /**
     * For layouts without a badge view: the state's text replaces the view's text when there is a
     * state; without one the view keeps its text.
     */
    public static void applyLearningState(TextView view, HomePageLearningState state) {
        if (view != null && hasLearningState(state)) {
            view.setText(getText(state));
        }
    }

    public static void applyLearningStateText(TextView view, HomePageLearningState state) {
        applyLearningState(view, state);
    }

    /**
     * The view takes the state's text and badge when there is one; without one its badge is
     * cleared, so a recycled view never keeps another item's state.
     */
    public static void applyStyle(TextView view, HomePageLearningState state) {
        if (view == null) {
            return;
        }
        if (hasLearningState(state)) {
            view.setText(getText(state));
            view.setBackgroundResource(getBackgroundRes(state));
        } else {
            view.setBackgroundResource(0);
        }
    }
}
