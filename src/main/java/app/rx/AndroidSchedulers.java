/*
 * Provides RxJava schedulers that run work on an Android Looper through HandlerScheduler, using
 * asynchronous messages. The main-thread scheduler lives in MainHolder, so it is built only when
 * that class initializes. It passes through RxSchedulerHooks at creation and again on each
 * mainThread() call.
 */
package app.rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import app.rxjava.hooks.RxSchedulerHooks;

public abstract class AndroidSchedulers {
  public static final Scheduler mainScheduler = RxSchedulerHooks.initScheduler(() -> MainHolder.scheduler);

  public static Scheduler mainThread() {
    return RxSchedulerHooks.wrapScheduler(mainScheduler);
  }

  public static Scheduler of(Looper looper, boolean async) {
    return create(looper, async);
  }

  public abstract static class MainHolder {
    public static final Scheduler scheduler = AndroidSchedulers.of(Looper.getMainLooper(), true);
  }

  public static Scheduler create(Looper looper, boolean async) {
    return new HandlerScheduler(new Handler(looper), async);
  }
}
