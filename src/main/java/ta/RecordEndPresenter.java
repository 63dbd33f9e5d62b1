/*
 * Presenter for the record-end screen: it first shows both providers on the view, then subscribes
 * to the model's cover loader and tells the view when loading completes. Subscriptions go into one
 * CompositeDisposable that onDestroy disposes. The inherited data and view fields are cast to
 * RecordEndModel and RecordEndView, so they must hold those types.
 */
package ta;

import android.content.Context;

import com.melsanor.support.log.UMULog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.mivovia.data.DataProvider;
import gestureresult.GestureResultProvider;

public class RecordEndPresenter extends RecordEndPresenterBase {

    /**
     * Disposed in onDestroy. RxJava disposes anything added to a disposed CompositeDisposable
     * right away, so a late startRecordEnd gets no callbacks.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public RecordEndPresenter(RecordEndModelImpl data) {
        // data is the inherited model field. startRecordEnd uses view without a null check, so the
        // view must be attached before it is called.
        this.data = data;
    }

    public GestureResultProvider getGestureProviderOf() {
        return ((RecordEndModel) data).getGestureProvider();
    }

    public DataProvider getDataProviderOf() {
        return ((RecordEndModel) data).getDataProvider();
    }

    public Map getProviderMapOf() {
        return ((RecordEndModel) data).getProviderMap();
    }

    @Override
    public void onStart() {

    }

    public void startRecordEnd(Context context) {
        ((RecordEndView) view).showRecordEnd(getDataProviderOf(), getGestureProviderOf());
        disposables.add(
                ((RecordEndModel) data)
                        .loadCovers(context)
                        .subscribe(new NoOpConsumer() {
                            // Empty, and loadCovers emits no items anyway; the covers are reached
                            // through the gesture provider.
                            public void handleCovers(List list) {

                            }

                            @Override
                            public void accept(Object o) {
                                handleCovers((List) o);
                            }
                        }, new FailureConsumer() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Keeps the base failure handling, then logs the error text.
                                super.accept(throwable);
                                UMULog.e("getCovers : ", throwable.toString());
                            }
                        }, new BaseConsumer() {
                            @Override
                            public void run() {
                                // Completion is delivered on the main thread and may arrive after
                                // the view is detached, hence the null check.
                                if (view != null) {
                                    ((RecordEndView) view).onCoversLoaded();
                                }
                            }
                        }));
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }
}
