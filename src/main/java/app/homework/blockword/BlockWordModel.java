/*
 * Contract the presenter reads through: the current setup and mode, the selectable match modes,
 * the in-use flag, and a builder that makes a new setup from edited values.
 */
package app.homework.blockword;

import com.melsanor.bean.homework.KeywordTag;
import matchmode.MatchModeOption;
import app.homework.word.HomeworkBlockWordSetup;

import model.BaseModel2;

import java.util.List;

public interface BlockWordModel extends BaseModel2 {

	boolean isInUse();

	HomeworkBlockWordSetup buildData(int count, String mode, List<KeywordTag> intelligenceIds, List<KeywordTag> keywordIds);

	HomeworkBlockWordSetup getData();

	String getMode();

	List<MatchModeOption> getModeOptions();
}
