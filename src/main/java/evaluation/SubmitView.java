package evaluation;

import java.util.List;

import app.mvp.ActivityView;

/**
 * The evaluation-standard show page (EvaluateQuestionShowActivity) as its presenter fills it.
 */
public interface SubmitView extends ActivityView {

    void setTitle3(String title);

    void setSourceId(String id);

    void setHasNotUsed(boolean hasNotUsed);

    void onEditableChanged(boolean editable);

    void setDataChanged(boolean changed);

    void setQuestions(List questions);
}
