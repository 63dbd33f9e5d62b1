/*
 * Rebuilds a BlockWordSettingModel from an Intent. The setup object is fetched from
 * LargeDataStorage by an integer key extra, and both boolean extras default to false when absent.
 */
package app.homework.blockword;

import android.content.Intent;

import app.homework.word.HomeworkBlockWordSetup;
import app.intent.LargeDataStorage;

public abstract class BlockWordIntentParser {

	public static BlockWordSettingModel parseFromIntent(Intent intent) {
		HomeworkBlockWordSetup data = (HomeworkBlockWordSetup) LargeDataStorage.INSTANCE.get(intent.getIntExtra("homework_ai_block_word_setup_data", 0));
		return new BlockWordSettingModel(
				data,
				intent.getBooleanExtra("homework_ai_keyword_is_single_type", false),
				intent.getBooleanExtra("homework_is_in_use", false));
	}
}
