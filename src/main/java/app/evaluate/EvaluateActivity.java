/*
 * Drives an evaluation screen. readIntent takes an id, a title and prepared EvaluateData from the
 * launching Intent. loadEvaluation then either shows that prepared data when no id was given, or
 * fetches it by id through the model from getData. Loading is shown before the request and hidden
 * in end, which EvaluatePresenterImpl calls after both success and failure.
 */
package app.evaluate;

import android.content.Intent;
import android.text.TextUtils;

import app.account.api.EvaluateData;
import app.intent.LargeDataStorage;

import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

public class EvaluateActivity extends BasePresenter {
    public String evaluateId;
    public String evaluateTitle;
    public EvaluateData evaluateData;

    public void readIntent(Intent intent) {
        if (intent != null) {
            evaluateId = intent.getStringExtra("intent_evaluate_id");
            evaluateTitle = intent.getStringExtra("intent_evaluate_title");
            LargeDataStorage storage = LargeDataStorage.INSTANCE;
            // The extra is an int key into LargeDataStorage rather than the object itself; a
            // missing extra looks up key 0.
            evaluateData = (EvaluateData) storage.get(intent.getIntExtra("intent_evaluate_data", 0));
        }
    }

    @Override
    public EvaluatePresenter getData() {
        return new EvaluatePresenterImpl();
    }

    @Override
    public void onStart() {
    }

    public void loadEvaluation() {
        ((EvaluateView) view).showTitle(evaluateTitle);
        // A null or empty id means the data came with the Intent, so no request is made and no
        // loading indicator appears.
        if (TextUtils.isEmpty(evaluateId)) {
            ((EvaluateView) view).showData(evaluateData);
        } else {
            CallbackUtils.showLoading(view);
            ((EvaluatePresenter) data).loadEvaluate(evaluateId, new SuccessCallback2() {
                @Override
                public void success(Object object) {
                    showEvaluate((EvaluateData) object);
                }

                private void showEvaluate(EvaluateData evaluateData) {
                    // A null result still reaches the view as an empty EvaluateData, and its title
                    // replaces the one taken from the Intent.
                    if (evaluateData == null) {
                        evaluateData = new EvaluateData();
                    }
                    ((EvaluateView) view).showTitle(evaluateData.title);
                    ((EvaluateView) view).showData(evaluateData);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }

                @Override
                public void end() {
                    CallbackUtils.hideLoading(view);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        ((EvaluatePresenter) data).onDestroy();
    }
}
