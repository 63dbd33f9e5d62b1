/*
 * Contract for recording gesture results: load the gesture list, bracket each gesture with start
 * and end calls, then build the result map.
 */
package app.gesture4;

import app.gesture3.Gesture;

import model.BaseModel2;

import java.util.List;
import java.util.Map;

/**
 * AI课件 手势交互 成绩
 */
public interface GestureRecordApi extends BaseModel2 {
    boolean isSkipAllowed();

    List getGestureList();

    Map buildResultMap(String activityId);

    void onGestureStart(Gesture gesture);

    void onGestureEnd(String gestureType);

    void loadGestureList();

    String getGestureName(Gesture gesture);
}
