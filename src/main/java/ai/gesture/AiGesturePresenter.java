/*
 * Links an AiGestureModel to a GestureResultView: loadGestures subscribes to the model's gesture
 * Observable, passes each emitted list to the view while one is attached, and logs failures before
 * the default failure handling runs. Every subscription goes into one CompositeDisposable, which
 * onDestroy disposes.
 */
package ai.gesture;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import com.melsanor.support.log.UMULog;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class AiGesturePresenter extends AiGesturePresenterBase {

    public CompositeDisposable disposables = new CompositeDisposable();

    public AiGesturePresenter(AiGestureModel model) {
        data = model;
    }

    public int getMaxCount() {
        return ((AiGestureRepository) data).getMaxCount();
    }

    public void loadGestures() {
        disposables.add(((AiGestureRepository) data).getGestures()
                .subscribe(new NoOpConsumer<List>() {
                    @Override
                    public void accept(List resourceItems) {
                        // The view can be null if results arrive after it detaches, and the list
                        // is then dropped.
                        if (view != null) {
                            ((GestureResultView) view).showResults(resourceItems);
                        }
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfo) {
                        UMULog.e("AIGestureAddPresenter", "loadData failure : " + errorInfo.getErrorCode() + " *** " + errorInfo.getErrorMessage());
                        // Returning the superclass result keeps the default handling after
                        // logging.
                        return super.onInterceptHandleException(errorInfo);
                    }
                }));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        // A disposed CompositeDisposable disposes anything added later at once, so a loadGestures
        // call after this delivers no results.
        disposables.dispose();
    }
}
