package element.session;

import app.mvp.BasePresenter;

/**
 * isSubtitleEnabled returns nothing despite its name; it is an action, not a query.
 */
public abstract class SubtitleBasePresenter extends BasePresenter {

    /** 是否启用字幕编辑 */
    public abstract void isSubtitleEnabled();
}
