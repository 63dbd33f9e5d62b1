package evaluation;

import android.app.Activity;
import android.content.Intent;

import com.library.base.BaseActivity;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.http.api.body.template.ApiTemplateSave;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;

import app.callback3.ValueResultCallback;
import app.mvp.BasePresenter;

/**
 * Presenter of the evaluation-standard show page (EvaluateQuestionShowActivity). The page shows
 * the standard it is opened with (extra "evaluate_block_a"): a template picked from the template
 * list, shown for viewing, or a standard just written on the create page (isFromTemplate), which
 * can be used or saved as a template at once.
 */
public class CourseLockUtil extends BasePresenter {

    public IntentEvaluateA evaluate;

    /** Reads the launch extra only; the page's views do not exist yet. */
    public void handleIntent(Intent intent) {
        evaluate = intent == null ? null : (IntentEvaluateA) intent.getSerializableExtra("evaluate_block_a");
    }

    /** Fills the page from the launch extra; a missing extra gives an empty standard. */
    public void loadData() {
        if (!(view instanceof SubmitView)) {
            return;
        }
        SubmitView submitView = (SubmitView) view;
        IntentEvaluateA a = evaluate != null ? evaluate : new IntentEvaluateA();
        submitView.setSourceId(a.id);
        submitView.setTitle3(a.title);
        submitView.setHasNotUsed(a.hasNotUsed);
        submitView.onEditableChanged(a.isFromTemplate);
        submitView.setQuestions(a.list);
        submitView.setDataChanged(a.isDataChange);
    }

    /**
     * Saves the questions as a new evaluation template (type "1") named name; the callback gets the
     * new template's id, or onFailure.
     */
    public void saveTemplate(Activity activity, String name, List questions, ValueResultCallback<String> callback) {
        TemplateData template = new TemplateData();
        template.type = "1";
        template.title = name;
        template.toTemplateData(true, questions);
        ApiTemplateSave api = new ApiTemplateSave();
        api.template = template;
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void success(String resultCode, String message, ApiObj apiObj) {
                if (callback != null) {
                    callback.onSuccess(api.id);
                }
            }

            @Override
            public void failure(String resultCode, String message, String tid) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void end() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        detachView();
    }
}
