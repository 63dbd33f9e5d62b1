package scheduler;

import app.rx.AndroidSchedulers;

/**
 * The main-thread scheduler under the name BizLogPoint and the home page's task section import;
 * it is app.rx.AndroidSchedulers' mainThread().
 */
public abstract class MainSchedulers extends AndroidSchedulers {
}
