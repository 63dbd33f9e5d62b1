/*
 * Empty abstract base tying gesture presenters to the shared BasePresenter.
 */
package app.gesture2;

import app.mvp.BasePresenter;

public abstract class GesturePresenterBase extends BasePresenter {
}
