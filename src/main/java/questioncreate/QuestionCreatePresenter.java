package questioncreate;

import android.content.Intent;

import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;

import java.util.ArrayList;
import java.util.List;

import app.mvp.BasePresenter;

/**
 * Presenter of the evaluation-standard edit page (EvaluateQuestionCreateActivity). The page is
 * opened either from the template list to write a new standard (no "evaluate_block_a" extra: an
 * empty, editable standard whose submit opens the show page) or from the show page with the
 * standard it shows (its title, questions, and whether it is still unused and so editable).
 */
public class QuestionCreatePresenter extends BasePresenter {

    public IntentEvaluateA evaluate;

    /** Reads the launch extra; the view gets the edit mode and origin at once (its views may not exist yet). */
    public void parseIntent(Intent intent) {
        evaluate = intent == null ? null : (IntentEvaluateA) intent.getSerializableExtra("evaluate_block_a");
        QuestionCreateView view = getView();
        if (view == null) {
            return;
        }
        if (evaluate == null) {
            view.setFromTemplate(true);
            view.setEditable(true);
        } else {
            view.setFromTemplate(evaluate.isFromTemplate);
            view.setEditable(evaluate.hasNotUsed);
        }
    }

    /** Gives the view the standard's title and a copy of its questions (empty for a new standard). */
    public void loadData() {
        QuestionCreateView view = getView();
        if (view == null) {
            return;
        }
        List questions = new ArrayList();
        String title = "";
        if (evaluate != null) {
            if (evaluate.list != null) {
                questions.addAll(evaluate.list);
            }
            if (evaluate.title != null) {
                title = evaluate.title;
            }
        }
        view.setTitleText(title);
        view.setQuestions(questions);
    }

    private QuestionCreateView getView() {
        return view instanceof QuestionCreateView ? (QuestionCreateView) view : null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        detachView();
    }
}
