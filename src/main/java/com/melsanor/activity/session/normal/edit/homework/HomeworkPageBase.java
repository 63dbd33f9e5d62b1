/*
 * Abstract presenter base that adds nothing to BasePresenter.
 */
package com.melsanor.activity.session.normal.edit.homework;

import mvp.BasePresenter;

public abstract class HomeworkPageBase extends BasePresenter {
}
