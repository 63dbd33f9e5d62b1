/*
 * Declares an abstract presenter type that adds no members to BasePresenter.
 */
package app.homework.preview;

import mvp.BasePresenter;

public abstract class HomeworkVideoRecordBasePresenter extends BasePresenter {
}
