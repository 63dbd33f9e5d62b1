package questioncreate;

import java.util.List;

import app.mvp.ActivityView;

/**
 * The evaluation-standard edit page as its presenter fills it.
 */
public interface QuestionCreateView extends ActivityView {

    void setEditable(boolean editable);

    void setFromTemplate(boolean fromTemplate);

    void setTitleText(String title);

    void setQuestions(List questions);
}
