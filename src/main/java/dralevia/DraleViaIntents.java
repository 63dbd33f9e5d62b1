/*
 * Builds a DraleViaData from intent extras. Missing text or setting extras arrive as null, and
 * missing bounds default to 0 and 100.
 */
package dralevia;

import android.content.Intent;

import com.melsanor.activity.expand.set.score.model.SettingData;
import com.melsanor.activity.expand.set.score.model.TextData;

public abstract class DraleViaIntents {

    public static DraleViaData parseSettings(Intent intent) {
        return new DraleViaData(
                (TextData) intent.getSerializableExtra("score_setting_text"),
                (SettingData) intent.getSerializableExtra("score_setting_data"),
                intent.getIntExtra("score_setting_min_value", 0),
                intent.getIntExtra("score_setting_max_value", 100));
    }
}
