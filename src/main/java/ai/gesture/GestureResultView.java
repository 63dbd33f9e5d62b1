/*
 * Activity view that receives the gesture list loaded by the presenter.
 */
package ai.gesture;

import app.mvp.ActivityView;

import java.util.List;

public interface GestureResultView extends ActivityView {
    void showResults(List mResourceItems);
}
