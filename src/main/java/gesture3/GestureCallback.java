package gesture3;

import com.melsanor.activity.session.normal.edit.homework.gesture.bean.GestureData;

/**
 * A single-method listener that gets one GestureData per call.
 */
public interface GestureCallback {

    void onGesture(GestureData gestureData);
}
