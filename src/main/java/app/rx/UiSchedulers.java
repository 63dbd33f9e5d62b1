package app.rx;

import io.reactivex.rxjava3.core.Scheduler;

/**
 * The main-thread scheduler under the name some files use; it is AndroidSchedulers'.
 */
public abstract class UiSchedulers extends AndroidSchedulers {

    public static Scheduler main() {
        return mainThread();
    }
}
