/*
 * Screen callbacks GesturePresenter drives: score text correction, full-mark error codes 1 or 2,
 * setup redraw, and gesture count with average score.
 */
package app.gesture2;

import app.mvp.ActivityView;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;

public interface GestureView extends ActivityView {
    void setScoreText(String text);

    void showFullMarkError(int errorType);

    void showGestureSetup(HomeworkGestureSetup setup);

    void showGestureCount(int ungraded, float averageScore);
}
