package element.session;

import app.mvp.ActivityView;
import mvp.BasePresenter;

/**
 * isSubtitleEnabled returns nothing despite its name; it is an action, not a query.
 * V is the page it drives, M its model (kept in data).
 */
public abstract class SubtitleBasePresenter<V extends ActivityView, M> extends BasePresenter<M, V> {

    /** 是否启用字幕编辑 */
    public abstract void isSubtitleEnabled();
}
