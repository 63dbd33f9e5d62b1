/*
 * Builds the score-limit model from an Intent. The keyword setup is fetched from LargeDataStorage
 * by an integer key in the extras, and four flags are read straight from the extras with false or
 * 0 defaults.
 */
package homework.scorelimit;

import android.content.Intent;

import app.intent.LargeDataStorage;

import homework.HomeworkKeywordSetupBean;

public abstract class ScoreLimitFactory {

    public static ScoreLimitModelImpl fromIntent(Intent intent) {
        // A missing extra gives key 0; if the lookup returns null, the model keeps its default
        // empty setup.
        HomeworkKeywordSetupBean setup = (HomeworkKeywordSetupBean) LargeDataStorage.INSTANCE.get(intent.getIntExtra("homework_ai_keyword_setup_data", 0));
        return new ScoreLimitModelImpl(
                setup,
                intent.getBooleanExtra("homework_ai_keyword_is_single_type", false),
                intent.getBooleanExtra("homework_is_in_use", false),
                intent.getIntExtra("homework_speaker_mode", 0),
                intent.getBooleanExtra("homework_ai_presentation_commentary", false)

        );
    }


}
