/*
 * Fetches evaluation data by id with RxJava and reports to a SuccessCallback2: success then end
 * when data arrives, onError then end on failure. Every subscription is held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package app.evaluate;

import app.account.api.EvaluateData;
import app.account.api.UserBindRequestsKt;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.mvp.SuccessCallback2;

public class EvaluatePresenterImpl implements EvaluatePresenter {
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadEvaluate(String evaluateId, SuccessCallback2 callback) {
        // With no callback nothing could receive the result, so no request is started.
        if (callback == null) {
            return;
        }
        disposables.add(UserBindRequestsKt.fetchUserInfo(evaluateId).subscribe(new NoOpConsumer() {
            public void handleSuccess(EvaluateData evaluateData) {
                super.accept(evaluateData);
                callback.success(evaluateData);
                callback.end();
            }

            @Override
            public void accept(Object object) {
                handleSuccess((EvaluateData) object);
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                callback.onError(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
                callback.end();
                return super.onInterceptHandleException(errorInfo);
            }
        }));
    }

    @Override
    public void onDestroy() {
        // After dispose, the composite also disposes anything added later, so this instance cannot
        // start new loads.
        disposables.dispose();
    }
}
