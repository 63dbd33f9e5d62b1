/*
 * Presenter that keeps a GestureRecordApi in its inherited data field and forwards every gesture
 * call to it unchanged; onStart and onDestroy do nothing here.
 */
package app.gesture4;

import app.gesture3.Gesture;

import java.util.List;
import java.util.Map;

/**
 * AI课件 手势交互 Presenter
 */
public class GestureView extends GestureBasePresenter {
    /**
     * Each forwarding method casts data to GestureRecordApi, so the model passed here must be
     * non-null.
     */
    public GestureView(GestureRecordApi gestureRecord) {
        data = gestureRecord;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    public String getGestureName(Gesture gesture) {
        return ((GestureRecordApi) data).getGestureName(gesture);
    }

    public List getGestureList() {
        return ((GestureRecordApi) data).getGestureList();
    }

    public Map buildResultMap(String activityId) {
        return ((GestureRecordApi) data).buildResultMap(activityId);
    }

    public void loadGestureList() {
        ((GestureRecordApi) data).loadGestureList();
    }

    public boolean isSkipAllowed() {
        return ((GestureRecordApi) data).isSkipAllowed();
    }

    /**
     * @param active 手势结束类型，如 NORMAL、SKIP
     */
    public void onGestureEnd(String active) {
        ((GestureRecordApi) data).onGestureEnd(active);
    }

    public void onGestureStart(Gesture gesture) {
        ((GestureRecordApi) data).onGestureStart(gesture);
    }
}
