package element.session;

import app.mvp.ActivityView;
import mvp.BasePresenter;

/**
 * V is the page it drives, M its model (kept in data).
 */
public abstract class SubtitleBasePresenter<V extends ActivityView, M> extends BasePresenter<M, V> {

    /** Loads what the page shows; each presenter says what that is. */
    public abstract void loadData();
}
