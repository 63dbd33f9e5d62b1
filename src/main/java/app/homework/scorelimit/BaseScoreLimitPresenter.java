/*
 * Empty abstract layer between BasePresenter and the score-limit presenter.
 */
package app.homework.scorelimit;

import mvp.BasePresenter;

public abstract class BaseScoreLimitPresenter extends BasePresenter {
}
