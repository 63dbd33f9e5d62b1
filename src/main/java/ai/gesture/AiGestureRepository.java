package ai.gesture;

import model.BaseModel2;

import reactive.ApiCall;

/**
 * Supplies the gesture list and the selection limit to the presenter.
 */
public interface AiGestureRepository extends BaseModel2 {

    int getMaxCount();

    ApiCall getGestures();
}
