package base;

/**
 * A presenter (zp.BasePresenter's onStart) that is also told when its page is destroyed; the
 * presenters on app.mvp.BasePresenter implement both.
 */
public interface BasePresenter extends zp.BasePresenter {

    void onDestroy();
}
