/*
 * Holds the block-word setup being edited plus two flags read from the launching Intent, and
 * answers the presenter through BlockWordModel. buildData leaves the held setup untouched and
 * returns a fresh one, so the stored keywords remain the baseline for every build.
 */
package app.homework.blockword;

import com.melsanor.bean.homework.KeywordTag;
import com.library.base.XApplication;
import com.melsanor.i18n.R;

import matchmode.MatchModeOption;
import app.homework.word.HomeworkBlockWordSetup;

import java.util.ArrayList;
import java.util.List;

public class BlockWordSettingModel implements BlockWordModel {

	public HomeworkBlockWordSetup data = new HomeworkBlockWordSetup();
	public final boolean mSingleType;
	public final boolean mIsInUse;

	public BlockWordSettingModel(HomeworkBlockWordSetup data, boolean isSingleType, boolean mIsInUse) {
		// A null argument keeps the empty default setup, so later reads find an object rather than
		// null.
		if (data != null) {
			this.data = data;
		}
		this.mSingleType = isSingleType;
		this.mIsInUse = mIsInUse;
	}

	@Override
	public boolean isInUse() {
		return mIsInUse;
	}

	@Override
	public HomeworkBlockWordSetup buildData(int deductScore, String mode, List<KeywordTag> intelligenceIds, List<KeywordTag> keywordIds) {
		HomeworkBlockWordSetup result = new HomeworkBlockWordSetup();
		result.setMode(mode);
		result.setDeductScore(deductScore);
		// Each setter receives both the newly chosen tags and the tags already stored; how they
		// combine is up to HomeworkBlockWordSetup.
		result.setIntelligenceKeywords(intelligenceIds, data.getIntelligenceKeywords());
		result.setAccurateKeywords(keywordIds, data.getAccurateKeywords());
		return result;
	}

	@Override
	public HomeworkBlockWordSetup getData() {
		return this.data;
	}

	@Override
	public String getMode() {
		return this.data.getMode();
	}

	@Override
	public List<MatchModeOption> getModeOptions() {
		List<MatchModeOption> options = new ArrayList<>();
		// With the single-type flag, only the option matching the current mode is offered, and a
		// mode other than "1" or "2" gives an empty list; otherwise both options are listed, with
		// "2" first.
		if (mSingleType) {
			switch (getMode()) {
				case "1":
					options.add(new MatchModeOption("1", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_accurate), XApplication.getTopContext().getString(R.string.homework_ai_block_words_teacher_tips)));
					return options;
				case "2":
					options.add(new MatchModeOption("2", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_intelligence), XApplication.getTopContext().getString(R.string.homework_ai_block_words_setting_selector_tips)));
					return options;
				default:
					return options;
			}
		}
		options.add(new MatchModeOption("2", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_intelligence), XApplication.getTopContext().getString(R.string.homework_ai_block_words_setting_selector_tips)));
		options.add(new MatchModeOption("1", XApplication.getTopContext().getString(R.string.ai_homework_match_mode_accurate), XApplication.getTopContext().getString(R.string.homework_ai_block_words_teacher_tips)));
		return options;
	}
}
