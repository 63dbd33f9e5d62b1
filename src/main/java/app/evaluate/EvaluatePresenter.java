package app.evaluate;

import model.BaseModel2;

import app.mvp.SuccessCallback2;

/**
 * Extends BaseModel2 and serves as the data object of EvaluateActivity.
 */
public interface EvaluatePresenter extends BaseModel2 {
    /**
     * @param evaluateId: 用于查找评价信息的唯一标识符
     * @param callback: {@link SuccessCallback2}
     */
    void loadEvaluate(String evaluateId, SuccessCallback2 callback);
}
