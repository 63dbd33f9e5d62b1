package commit;

import android.view.View;
import android.widget.TextView;

import com.melsanor.R;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswer;
import com.melsanor.view.ExamTextAreaAnswerLayout;

/**
 * The "answers of the people" part of a text question's result (the answer list ll_people_answer
 * and its "see all" tv_whole): shows the first answers under the question and opens the full list
 * through the given listener.
 */
public class AnswerCommitHelper {

    public ExamTextAreaAnswerLayout answerLayout;
    public TextView wholeText;

    /** Finds the answer list and the "see all" text in the item's view. */
    public void bindView(View itemView) {
        answerLayout = itemView.findViewById(R.id.ll_people_answer);
        wholeText = itemView.findViewById(R.id.tv_whole);
    }

    /** Shows the answers (with their scores when showScore); a tap on "see all" goes to onWhole. */
    public void show(QuestionInfo questionInfo, UserAnswer answers, boolean showScore, View.OnClickListener onWhole) {
        if (answerLayout != null) {
            answerLayout.setVisibility(View.VISIBLE);
            answerLayout.setShowScore(showScore);
            answerLayout.setQuestionInfo(questionInfo);
            answerLayout.setData(answers);
        }
        if (wholeText != null) {
            wholeText.setVisibility(View.VISIBLE);
            wholeText.setOnClickListener(onWhole);
        }
    }

    public void hide() {
        if (answerLayout != null) {
            answerLayout.setVisibility(View.GONE);
        }
        if (wholeText != null) {
            wholeText.setVisibility(View.GONE);
        }
    }
}
