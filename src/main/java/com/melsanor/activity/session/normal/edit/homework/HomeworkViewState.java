package com.melsanor.activity.session.normal.edit.homework;

/**
 * The homework editor's view state, which HomeworkPresenter.getData() gives; the presenter keeps
 * the editing state in its model, so this holds nothing.
 */
public class HomeworkViewState {
}
