/*
 * Empty abstract BasePresenter subtype that serves as the common parent of the score-limit
 * presenters.
 */
package homework.scorelimit;

import mvp.BasePresenter;

public abstract class ScoreLimitBasePresenter extends BasePresenter {
}
