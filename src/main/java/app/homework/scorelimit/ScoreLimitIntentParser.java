/*
 * Builds the score-limit model from launch Intent extras, namely the serialized
 * HomeworkScoreLimitBean and a commentary flag that defaults to false; a missing bean extra yields
 * null, and the model constructor then dereferences it.
 */
package app.homework.scorelimit;

import android.content.Intent;

import com.melsanor.activity.session.normal.edit.homework.scorelimit.bean.HomeworkScoreLimitBean;

public abstract class ScoreLimitIntentParser {

    public static ScoreLimitModelImpl parse(Intent intent) {
        return new ScoreLimitModelImpl(
                (HomeworkScoreLimitBean) intent.getSerializableExtra(
                        "homework_ai_limit_score_setup"
                ),
                intent.getBooleanExtra("homework_ai_presentation_commentary", false)
        );
    }
}
