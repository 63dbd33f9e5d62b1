/*
 * Callbacks the presenter drives: the mode list, the limit display, the range error, corrected
 * input text, and the finished setup to save.
 */
package app.homework.blockword;

import matchmode.MatchModeOption;
import app.homework.word.HomeworkBlockWordSetup;

import app.mvp.ActivityView;

import java.util.List;

public interface BlockWordView extends ActivityView {

	void onDataReady(HomeworkBlockWordSetup result);

	void onValueCorrected(String val);

	void showModes(List<MatchModeOption> options, String currentMode, HomeworkBlockWordSetup data);

	void showLimit(int limit);

	void showRangeError(int count);
}
