/*
 * Fetches evaluation data for an id through fetchUserInfoByPair and tracks the subscription in a
 * CompositeDisposable. It forwards the outcome to the caller's callback as success followed by
 * end, or as onError followed by end. onDestroy disposes every tracked subscription, so callbacks
 * stop arriving once the screen is gone.
 */
package evaluate;

import app.account.api.EvaluateData;
import app.account.api.UserBindRequestsKt;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.mvp.SuccessCallback2;

public class EvaluatePresenterImpl implements EvaluatePresenter {

    public final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    @Override
    public void loadEvaluate(String id, final SuccessCallback2 callback) {
        // With a null callback nothing is requested, since the result would have nowhere to go.
        if (callback != null) {
            disposables.add(UserBindRequestsKt.fetchUserInfoByPair(id)
                    .subscribe(new NoOpConsumer() {
                        public void onItem(EvaluateData item) {
                            super.accept(item);
                            if (item != null) {
                                // A non-null item has its id cleared before the callback sees it;
                                // a null item is passed on as null.
                                item.id = "";
                            }
                            callback.success(item);
                            callback.end();
                        }

                        @Override
                        public void accept(Object item) {
                            onItem((EvaluateData) item);
                        }
                    }, new FailureConsumer() {
                        @Override
                        public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                            callback.onError(errorInfoBean.getErrorCode(), errorInfoBean.getErrorMessage());
                            callback.end();
                            // The callback is notified first, then the base class's decision is
                            // returned, so its default error handling still applies.
                            return super.onInterceptHandleException(errorInfoBean);
                        }
                    }));
        }
    }

    @Override
    public void onDestroy() {
        // A disposed CompositeDisposable disposes anything added later, so this instance cannot
        // load again after onDestroy.
        disposables.dispose();
    }

}
