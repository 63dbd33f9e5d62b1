/*
 * Empty abstract BasePresenter subtype that AiGesturePresenter extends.
 */
package ai.gesture;

import app.mvp.BasePresenter;

public abstract class AiGesturePresenterBase extends BasePresenter {
}
