package schedulers;

import app.rx.AndroidSchedulers;

/**
 * The main-thread scheduler under the name ApiProfileGetWrap and GroupSessionHelper import; it is
 * app.rx.AndroidSchedulers' mainThread().
 */
public abstract class UiSchedulers extends AndroidSchedulers {
}
