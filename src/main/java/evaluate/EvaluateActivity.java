/*
 * Drives the evaluation screen. readIntent pulls an id, a title and a storage key from the
 * launching Intent. loadData then either shows the EvaluateData handed over through
 * LargeDataStorage, or, when an id is present, fetches it through the model created by getData
 * while a loading indicator is shown. onDestroy releases that model's work.
 */
package evaluate;

import android.content.Intent;
import android.text.TextUtils;

import app.account.api.EvaluateData;
import app.intent.LargeDataStorage;
import mvp.BasePresenter;
import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

public class EvaluateActivity extends BasePresenter<EvaluatePresenter, EvaluateView> {

    public String evaluateId;
    public String evaluateTitle;
    public EvaluateData evaluateData;

    @Override
    public EvaluatePresenter getData() {
        return new EvaluatePresenterImpl();
    }

    public void readIntent(Intent intent) {
        if (intent != null) {
            evaluateId = intent.getStringExtra("intent_evaluate_id");
            evaluateTitle = intent.getStringExtra("intent_evaluate_title");
            // The extra is an int key into LargeDataStorage rather than the object itself; a
            // missing extra yields key 0.
            int dataId = intent.getIntExtra("intent_evaluate_data", 0);
            evaluateData = (EvaluateData) LargeDataStorage.INSTANCE.get(dataId);
        }
    }

    public void loadData() {
        view.setTitle2(evaluateTitle);
        // A null or empty id means the data came with the Intent, so no request is made and no
        // loading indicator is shown.
        if (TextUtils.isEmpty(evaluateId)) {
            view.showEvaluate(evaluateData);
        } else {
            CallbackUtils.showLoading(view);
            data.loadEvaluate(evaluateId, new SuccessCallback2() {
                @Override
                public void onError(String errorCode, String errorMsg) {

                }

                public void onLoaded(EvaluateData data) {
                    // A null result still renders, as an empty EvaluateData, and its title
                    // replaces the one taken from the Intent.
                    EvaluateData displayData = data != null ? data : new EvaluateData();
                    view.setTitle2(displayData.title);
                    view.showEvaluate(displayData);
                }

                @Override
                public void end() {
                    // The model calls end after both success and error, so the indicator is hidden
                    // either way.
                    CallbackUtils.hideLoading(view);
                }

                @Override
                public void success(Object data) {
                    onLoaded((EvaluateData) data);
                }

            });
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {
        data.onDestroy();
    }


}
