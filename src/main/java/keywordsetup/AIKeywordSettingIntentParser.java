package keywordsetup;

import android.content.Intent;

import homework.scorelimit.ScoreLimitFactory;
import homework.scorelimit.ScoreLimitModelImpl;

/**
 * Reads the keyword setup page's extras: the setup travels as a LargeDataStorage key under
 * "homework_ai_keyword_setup_data", with the single-type, in-use and presentation flags; the same
 * extras the keyword fragment's factory reads.
 */
public abstract class AIKeywordSettingIntentParser {

    public static ScoreLimitModelImpl parseFromIntent(Intent intent) {
        return ScoreLimitFactory.fromIntent(intent);
    }
}
