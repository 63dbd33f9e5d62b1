/*
 * View contract for showing an evaluation's title and its data.
 */
package app.evaluate;

import app.account.api.EvaluateData;

import app.mvp.ActivityView;

/**
 * 评价界面
 */
public interface EvaluateView extends ActivityView {
    void showTitle(String title);

    void showData(EvaluateData evaluate);
}
