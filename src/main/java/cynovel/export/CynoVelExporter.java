/*
 * Starts a server-side export, then polls its status until a result URL is ready, and hands that
 * URL to the caller's callback. exportAndCallback requests the export on the io scheduler and,
 * back on the main thread, passes the returned launcher id to fetchUrl, which forwards to
 * fetchUrlWithRetry. Each poll queries on io and handles the result on the main thread, and an
 * unfinished export is polled again two seconds later. The activity is held only through a
 * SoftReference, and polling stops without a callback once it is cleared or finishing.
 */
package cynovel.export;

import android.app.Activity;

import com.library.util.OS;
import com.melsanor.htmlpicget.model.CynoVelLauncher;
import com.melsanor.htmlpicget.model.CynoVelStatus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.SoftReference;

import app.callback3.ObjectCallback;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.rx.RxSchedulers;

public abstract class CynoVelExporter {
    public static void fetchUrl(SoftReference<Activity> reference, String id, ObjectCallback<String> callback) {
        fetchUrlWithRetry(reference, id, callback);
    }

    /**
     * Calls exportAndCallback with the DEFAULT export type and passes id through as the template
     * id.
     */
    public static void exportDefault(Activity activity, CynoVelLauncher.Type type, String url, Integer id, ObjectCallback<String> callback) {
        exportAndCallback(activity, type, url, CynoVelLauncher.ExportType.DEFAULT, id, callback);
    }

    public static void exportAndCallback(Activity activity, CynoVelLauncher.Type type, String url, CynoVelLauncher.ExportType exportType, Integer templateId, ObjectCallback<String> callback) {
        // The activity is wrapped so the polling chain does not keep it strongly reachable, and
        // every later step checks it before going on.
        final SoftReference<Activity> reference = new SoftReference<>(activity);
        CynoVelLauncher.requestExport(type, url, exportType, templateId)
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new NoOpConsumer<CynoVelLauncher>() {
                    @Override
                    public void accept(CynoVelLauncher launcher) {
                        super.accept(launcher);
                        fetchUrl(reference, launcher.id, callback);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                        // Any failure of the export request ends the flow with a null URL, so
                        // callers must treat null as failure.
                        callback.callback(null);
                        return true;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {

                    }
                });
    }

    public static void fetchUrlWithRetry(final SoftReference<Activity> reference, final String id, final ObjectCallback<String> callback) {
        // If the activity is gone or finishing, no query runs and the callback is never invoked,
        // neither with a URL nor with null.
        Activity a = reference.get();
        if (a == null || a.isFinishing()) {
            return;
        }

        CynoVelStatus.queryStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new NoOpConsumer<CynoVelStatus>() {
                    @Override
                    public void accept(CynoVelStatus status) {
                        super.accept(status);
                        // No attempt limit applies: while the status is not done and the activity
                        // lives, another poll is scheduled.
                        if (status.isDone()) {
                            callback.callback(status.url);
                        } else {
                            Activity a = reference.get();
                            if (a != null && !a.isFinishing()) {
                                // poll again until the export is done
                                OS.delayRun(() -> fetchUrl(reference, id, callback), 2 * 1_000);
                            }
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                        // A failed status query ends polling with a null URL, and no retry follows
                        // an error.
                        callback.callback(null);
                        return true;
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {

                    }
                });
    }
}
