/*
 * Shows a talk's questions as rows numbered "Q1.", "Q2." and so on, and writes that number back
 * into each question. Unless the adapter is compact, tapping a row opens the talk content for that
 * question and the arrow opens a popup menu. The session constructor delegates to the list
 * constructor with the session's questions, then stores the session ids, the sharable flag and the
 * empty listener, which clicks pass on to navigation. A bottom view on each row is made invisible
 * only on the last question.
 */
package com.melsanor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.QuestionData;
import com.melsanor.model.SessionData;
import com.melsanor.util.NavigationUtil;

import java.util.List;

import app.callback3.BooleanListener;

/**
 * 谈话
 */
public class ElementTalkAdapter extends ElementQuestionnaireAdapter {

    /**
     * sessionId, talkId and sharable are set only by the session constructor; with the list
     * constructor, the ids stay null and sharable stays false when passed to navigation.
     */
    public String sessionId;
    public String talkId;

    public boolean sharable;

    public ElementTalkAdapter(BaseActivity activity, List<QuestionData> questions,
                              int dataType, boolean isWatch) {
        super(activity, questions, dataType, isWatch);
    }

    @Override
    public void bindQuestionHolder(RecyclerView.ViewHolder holder, QuestionData question, int position, int realPosition) {
        ItemTalkHolder viewHolder = (ItemTalkHolder) holder;

        // realPosition is zero-based, so position 0 shows "Q1." and the question stores index 1.
        int number = realPosition + 1;
        question.questionInfo.questionIndex = number;
        viewHolder.numberView.setText(String.format("Q%s.", number));
        ConstantDisplayUtil.applyQuestionTextColor(activity, viewHolder.numberView, realPosition);
        viewHolder.nameView.setText(question.questionInfo.questionTitle);
        // In compact (read-only) mode no click or menu listeners are attached.
        if(!compact) {
            viewHolder.itemView.setOnClickListener(new QuestionClickListener(question));
            viewHolder.arrowView.setOnClickListener(new MorePopupClickListener(viewHolder.itemView, question));
        }

        // With three questions, only realPosition 2 hides the view; INVISIBLE keeps its space in
        // the layout, unlike GONE.
        if(realPosition == questions.size() - 1) {
            viewHolder.publicView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.publicView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createQuestionHolder(ViewGroup parent) {
        return new ItemTalkHolder(activity, parent);
    }

    public ElementTalkAdapter(BaseActivity activity, SessionData sessionData, int dataType,
                              String sessionId, String talkId, boolean sharable,
                              boolean isWatch, BooleanListener l) {
        // Fields the delegated constructor does not take are filled in after it returns.
        this(activity, sessionData.questionArr, dataType, isWatch);
        this.session = sessionData;
        this.sessionId = sessionId;
        this.talkId = talkId;
        this.sharable = sharable;
        this.emptyListener = l;
    }

    public class QuestionClickListener implements View.OnClickListener {
        public QuestionData question;

        public QuestionClickListener(QuestionData q) {
            this.question = q;
        }

        @Override
        public void onClick(View v) {
            // The session, ids and flag are read when the row is clicked, not when it is bound.
            NavigationUtil.goTalkContent(
                activity, session, question, sessionId, talkId,
                5, sharable
            );
        }
    }

    public static class ItemTalkHolder extends RecyclerView.ViewHolder {

        /**
         * Field initialisers run after super(...) in the constructor, so itemView is already the
         * inflated row when these lookups run.
         */
        public TextView nameView = (TextView) itemView.findViewById(R.id.session_talk_name);
        public TextView numberView = (TextView) itemView.findViewById(R.id.session_talk_number);
        public ImageView arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        public View publicView = itemView.findViewById(com.melsanor.foundation.framework.R.id.public_view);

        public ItemTalkHolder(Activity context, ViewGroup parent) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it, which RecyclerView requires.
            super(LayoutInflater.from(context).inflate(R.layout.adapter_element_talk_item, parent, false));
        }
    }
}
