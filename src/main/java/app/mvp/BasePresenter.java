/*
 * Keeps the ActivityView given to attachView until detachView sets it to null. data is filled from
 * getData while the object is constructed.
 */
package app.mvp;

public abstract class BasePresenter implements base.BasePresenter {
    public ActivityView view;
    public Object data = getData();

    public void attachView(ActivityView view) {
        this.view = view;
    }

    public Object getData() {
        return data;
    }

    public void detachView() {
        view = null;
    }
}
