/*
 * Screen operations the presenter calls: setting the title and rendering an EvaluateData.
 */
package evaluate;

import app.account.api.EvaluateData;
import app.mvp.ActivityView;

public interface EvaluateView extends ActivityView {

    void setTitle2(String title);

    void showEvaluate(EvaluateData evaluate);

}
