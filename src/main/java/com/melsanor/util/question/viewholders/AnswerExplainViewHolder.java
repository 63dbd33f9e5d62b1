/*
 * Binds a question's explanation row in a list. The text view is shown when the question carries
 * an explanation object, and only the first picture URL of that object is loaded into the image
 * view. The callback hears about the picture step: it gets TRUE at once when there is no picture,
 * and otherwise it is passed on to the image loader. The method returns the resolver's value for
 * the item view, or 0 when validation fails.
 */
package com.melsanor.util.question.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ObjectCallback;
import app.dialog3.ActivityResolver;
import com.melsanor.R;
import com.melsanor.model.AnswerExtendObj;
import com.melsanor.model.QuestionData;
import com.melsanor.util.question.explain.AnswerExplainBinder;

import java.util.List;

import question.ui.QuestionValidator;
import question.ui.QuestionViewHelper;

public class AnswerExplainViewHolder extends RecyclerView.ViewHolder {
    public final TextView explainText;
    public final ImageView explainPhoto;

    public AnswerExplainViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_answer_explain, parent, false));
        explainText = itemView.findViewById(R.id.tv_answer_explain);
        explainPhoto = itemView.findViewById(R.id.iv_answer_explain_photo);
    }

    public int bind(QuestionData fromData, ObjectCallback backCallback, Activity activity) {
        // When the validator rejects the data, nothing is bound and 0 is returned; whether the
        // callback is called in that case is up to the validator.
        if (!QuestionValidator.isQuestionValid(fromData, backCallback)) {
            return 0;
        }

        AnswerExtendObj extendObj = fromData.questionInfo.questionExplain;

        if (extendObj != null) {
            explainText.setVisibility(View.VISIBLE);
            AnswerExplainBinder.setExplainText(explainText, extendObj.desc);
        } else {
            explainText.setVisibility(View.GONE);
        }


        List<String> photoArray = null;
        String photoUrl;

        if (extendObj != null) {
            photoArray = extendObj.pic_url;
        }

        // The assignment inside the condition runs only after the null and empty checks pass, so
        // photoUrl is set exactly when the else branch runs. For example, ["", "b.png"] hides the
        // photo because the first entry is empty.
        if (photoArray == null || photoArray.isEmpty() || TextUtils.isEmpty(photoUrl = photoArray.get(0))) {
            explainPhoto.setVisibility(View.GONE);
            if (backCallback != null) {
                // With no picture to load, TRUE is sent here directly instead of through the image
                // loader.
                backCallback.callback(Boolean.TRUE);
            }
        } else {
            explainPhoto.setVisibility(View.VISIBLE);
            QuestionViewHelper.loadImageOrHide(activity, explainPhoto, photoUrl, backCallback);
        }

        return ActivityResolver.resolve(itemView);
    }
}
