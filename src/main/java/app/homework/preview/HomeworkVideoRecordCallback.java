/*
 * Activity-side callbacks for three events: recording has ended, an AI score is ready to display,
 * and a homework result is ready to display.
 */
package app.homework.preview;

import com.melsanor.bean.homework.HomeworkAiScore;

import app.mvp.ActivityView;
import app.homework.score.HomeworkResult;

public interface HomeworkVideoRecordCallback extends ActivityView {

    void onRecordEnd();

    void showAiScore(HomeworkAiScore aiScore);

    void showHomeworkResult(HomeworkResult homeworkResult);
}
