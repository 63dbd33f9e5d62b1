package app.rx;

/**
 * The main-thread scheduler under the name some files use; it is AndroidSchedulers'.
 */
public abstract class RxSchedulers extends AndroidSchedulers {
}
