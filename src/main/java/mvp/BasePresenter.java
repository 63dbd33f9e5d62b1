package mvp;

import app.mvp.ActivityView;

/**
 * Presenter base of the pages that name their model (M, kept in data) and view (V): the view is
 * attached by the page and cleared when it goes; data is built once by getData(), which the
 * subclasses override to give their model (it runs while the object is built, so it must not
 * read the subclass's own fields).
 */
public abstract class BasePresenter<M, V extends ActivityView> implements base.BasePresenter {
    public V view;
    public M data = getData();

    public void attachView(V view) {
        this.view = view;
    }

    public M getData() {
        return data;
    }

    public void detachView() {
        view = null;
    }
}
