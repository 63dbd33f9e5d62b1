/*
 * Fetches the AI-score config from the dynamic config service and stores it through
 * ExamAIScoreConfigHelper, using that helper's enabled flag to avoid fetching again.
 */
package app.exam.util;

import android.text.TextUtils;

import app.callback3.ValueResultCallback;
import app.exam.net.DynamicConfigLoader;

import com.melsanor.activity.session.normal.edit.util.ExamAIScoreConfigHelper;
import com.melsanor.support.log.UMULog;

public abstract class ExamAiScoreWhiteList {
    private static final String TAG = "ASWhiteList";

    /**
     * With keepState true, a successful fetch saves the config but leaves the enabled flag
     * untouched, so a later call fetches again.
     */
    public static void initExamAiScoreConfig(boolean keepState) {
        UMULog.e(TAG, "initExamAiScoreConfig");
        //如果已拉取过，则不再拉取
        ExamAIScoreConfigHelper helper = new ExamAIScoreConfigHelper();
        // Once enabled, no request is made; nothing here resets that flag except a failed fetch.
        if (helper.isEnabled()) {
            UMULog.e(TAG, "has updated");
            return;
        }
        new DynamicConfigLoader().fetchAiScore(
                new ValueResultCallback() {
                    public void handleSuccess(String value) {
                        UMULog.e(TAG, "onSuccess : " + value);
                        // An empty response is not saved, but it can still set the flag below, so
                        // the old saved config stays in use.
                        if (!TextUtils.isEmpty(value)) {
                            helper.saveAIScoreConfig(value);
                        }
                        if (!keepState) {
                            helper.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        UMULog.e(TAG, "onFailure");
                        // After a failure the next call tries the fetch again.
                        helper.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(Object value) {
                        // The loader's value is cast to String and passed on.
                        handleSuccess((String) value);
                    }
                }
        );
    }
}
