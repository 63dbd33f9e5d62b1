/*
 * Model contract for the gesture screen: a maximum count and the gesture stream.
 */
package ai.gesture;

import model.BaseModel2;

import io.reactivex.rxjava3.core.Observable;

public interface AiGestureRepository extends BaseModel2 {

    int getMaxCount();

    Observable getGestures();
}
