/*
 * Builds a GestureSetupModel from an Intent's extras: the serialized gesture setup plus an in-use
 * flag that defaults to false when absent.
 */
package app.gesture2;

import android.content.Intent;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;

public abstract class GestureModelFactory {

    public static GestureSetupModel fromIntent(Intent data) {
        HomeworkGestureSetup hwSetup = (HomeworkGestureSetup)data.getSerializableExtra("homework_ai_gesture_set_up");
        return new GestureSetupModel(hwSetup, data.getBooleanExtra("homework_is_in_use", false));
    }
}
