package template;

import android.app.Activity;

import app.mvp.CallbackUtils;
import app.mvp.SuccessCallback2;

import com.library.base.BaseActivity;
import com.melsanor.http.api.body.template.ApiTemplateGet;
import com.melsanor.http.api.body.template.ApiTemplateSave;
import com.melsanor.model.QuestionData;
import com.melsanor.model.template.TemplateData;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.List;

/**
 * Loads the evaluation template (v1/poll/get) that an element or a homework carries.
 */
public class TemplateRequester {

    /**
     * getBase asks for the base template (get_base 1); paged asks for the first page of 20 questions
     * instead of all of them; element says whose id this is: an element's (parent_type 4) or a
     * homework's (2). The callback gets the TemplateData, or null when there is none, then end.
     */
    public void requestTemplate(String id, boolean getBase, boolean paged, boolean element,
                                SuccessCallback2 callback) {
        ApiTemplateGet api = new ApiTemplateGet();
        api.id = id;
        api.parent_type = element ? 4 : 2;
        api.get_base = getBase ? 1 : 0;
        if (paged) {
            api.page = 1;
            api.size = 20;
        }
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
            }

            @Override
            public void success(String resultCode, String message, ApiObj apiObj) {
                CallbackUtils.successAndEnd(api.templateData, callback);
            }

            @Override
            public void failure(String resultCode, String message, String tid) {
                CallbackUtils.failAndEnd(resultCode, message, callback);
            }

            @Override
            public void end() {
            }
        });
    }

    public void loadTemplate(String id, boolean getBase, boolean paged, boolean element,
                             SuccessCallback2 callback) {
        requestTemplate(id, getBase, paged, element, callback);
    }

    /**
     * Saves the questions as the template with this id and title (v1/poll/save); isAdd leaves out
     * the questions' and answers' ids, so they are saved as new ones. The activity shows its
     * progress bar while the request runs. The callback gets the saved template's id, then end.
     */
    public void saveTemplate(Activity activity, String id, String title, List<QuestionData> questions,
                             boolean isAdd, SuccessCallback2 callback) {
        ApiTemplateSave api = new ApiTemplateSave();
        api.template = new TemplateData();
        api.template.id = id;
        api.template.title = title;
        api.template.toTemplateData(isAdd, questions);
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showProgressBar();
                }
            }

            @Override
            public void success(String resultCode, String message, ApiObj apiObj) {
                CallbackUtils.successAndEnd(api.id, callback);
            }

            @Override
            public void failure(String resultCode, String message, String tid) {
                CallbackUtils.failAndEnd(resultCode, message, callback);
            }

            @Override
            public void end() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideProgressBar();
                }
            }
        });
    }
}
