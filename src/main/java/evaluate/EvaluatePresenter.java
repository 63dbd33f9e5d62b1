/*
 * Model contract for fetching an evaluation by id and reporting it to a SuccessCallback2.
 */
package evaluate;

import app.base.BaseModel2;
import app.mvp.SuccessCallback2;

public interface EvaluatePresenter extends BaseModel2 {

    void loadEvaluate(String id, SuccessCallback2 callback);

}
