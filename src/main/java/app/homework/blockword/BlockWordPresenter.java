/*
 * Drives the block-word settings screen, reading a BlockWordModel and updating a BlockWordView,
 * both kept in BasePresenter fields and cast at each use. saveBlockWords repeats the range check
 * itself, so a save does not depend on clampValue having corrected the input first.
 */
package app.homework.blockword;

import com.melsanor.bean.homework.KeywordTag;
import android.text.TextUtils;

import com.library.util.NumberUtil;

import java.util.List;

public class BlockWordPresenter extends BlockWordBasePresenter {

	public BlockWordPresenter(BlockWordSettingModel model) {
		this.data = model;
	}

	public String currentMode() {
		return ((BlockWordModel) data).getMode();
	}

	public void loadModeOptions() {
		((BlockWordView) view).showModes(((BlockWordModel) data).getModeOptions(), currentMode(), ((BlockWordModel) data).getData());
	}

	/**
	 * Returns 0 after the built setup reaches the view; otherwise it reports the error and returns
	 * 2. For example, count 101 gives RANGE_INVALID, then showRangeError, then 2.
	 */
	public int saveBlockWords(int count, int max, String mode, List<KeywordTag> intelligenceIds, List<KeywordTag> keywordIds) {
		int checkCode = checkRange(count, max);
		if (checkCode == RANGE_SUCCESS) {
			((BlockWordView) view).onDataReady(((BlockWordModel) data).buildData(count, mode, intelligenceIds, keywordIds));
		} else if (checkCode == RANGE_INVALID) {
			((BlockWordView) view).showRangeError(checkCode);
		}
		return checkCode == RANGE_SUCCESS ? SUCCESS : OTHER_ERROR;
	}

	/**
	 * Empty text counts as 1, the smallest count checkRange accepts.
	 */
	public int parseCount(String text) {
		if (TextUtils.isEmpty(text)) {
			return 1;
		}
		return NumberUtil.parseInt(text);
	}

	public final int checkRange(int count, int max) {
		if (count <= 0 || count > 100) {
			return RANGE_INVALID;
		}
		return RANGE_SUCCESS;
	}

	public void showLimitForMode(String selectedMode, int mainNum, int accurateNum) {
		switch (selectedMode) {
			case "1":
				((BlockWordView) view).showLimit(accurateNum);
				break;
			case "2":
				((BlockWordView) view).showLimit(mainNum);
				break;
		}
	}

	/**
	 * Only out-of-range values trigger a correction: "150" becomes "100", and "0" or "-3" becomes
	 * "1", while "50" or empty text leave the field alone.
	 */
	public void clampValue(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		int val = NumberUtil.parseInt(text);
		if (val > 100) {
			((BlockWordView) view).onValueCorrected(String.valueOf(100));
		} else if (val <= 0) {
			((BlockWordView) view).onValueCorrected(String.valueOf(1));
		}
	}

	public boolean isEditable() {
		return !((BlockWordModel) data).isInUse();
	}

	private static final int OTHER_ERROR = 2;
	private static final int SUCCESS = 0;
	private static final int RANGE_INVALID = 1;
	private static final int RANGE_SUCCESS = 0;

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
	}
}
