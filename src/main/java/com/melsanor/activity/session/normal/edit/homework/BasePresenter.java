package com.melsanor.activity.session.normal.edit.homework;

/**
 * Presenter base of the homework editor: the page attaches its view (V) and hands in its model
 * (M, kept in data); getData() gives the page's view state (S).
 */
public abstract class BasePresenter<V, M, S> implements base.BasePresenter {
    public V view;
    public M data;

    public abstract S getData();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
