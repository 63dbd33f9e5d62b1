/*
 * Abstract subclass of BasePresenter that declares no members of its own.
 */
package app.feature;

import app.mvp.BasePresenter;

public abstract class FeatureBase extends BasePresenter {
}
