/*
 * Holds one IntentEvaluateA reference that stays public and reassignable after construction.
 */
package app.event;

import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;

public class EvaluateIntentHolder {
    public IntentEvaluateA intent;

    public EvaluateIntentHolder(IntentEvaluateA intent) {
        this.intent = intent;
    }
}
