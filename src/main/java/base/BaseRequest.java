/*
 * Abstract base type that adds nothing to BasePresenter.
 */
package base;

import app.mvp.BasePresenter;

public abstract class BaseRequest extends BasePresenter {
}
