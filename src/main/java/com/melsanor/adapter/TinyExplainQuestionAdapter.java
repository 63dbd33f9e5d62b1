/*
 * Shows a session's answerable questions as a checkable list and tracks which ones the user has
 * picked. The constructor filters `session.sectionArr` once into `questions`, which stays fixed
 * afterwards; `selectedList` is the only mutable state. Both the row click handler and
 * `setSelectable` change that selection. Each selection change also updates the activity's submit
 * button. The click handler rejects picks past `TeacherUtil.getMaxValue()` and then refreshes the
 * options menu. `onBindViewHolder` reads `selectedList` so that recycled rows show the right check
 * icon and background.
 */
package com.melsanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.session.tiny.show.expand.TinyExplainActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.SessionData;

import selection.Selectable;

import java.util.ArrayList;
import java.util.List;

public class TinyExplainQuestionAdapter extends RecyclerView.Adapter<TinyExplainQuestionAdapter.TinyReplyViewHolder> implements Selectable {

    public final TinyExplainActivity activity;

    public final SessionData session;
    public final boolean examMode;
    /**
     * Keeps the order of `session.sectionArr`, minus the entries the constructor skips; row
     * positions index straight into this list.
     */
    public final List questions;
    /**
     * Holds entries taken from `questions`; `contains` and `remove` match them by `equals`, so a
     * question appears at most once.
     */
    public final ArrayList selectedList;

    public TinyExplainQuestionAdapter(TinyExplainActivity activity, SessionData session, boolean examMode) {
        this.activity = activity;
        this.session = session;
        this.examMode = examMode;
        selectedList = new ArrayList<>();
        questions = new ArrayList<>();
        // Skips null entries, entries without `questionInfo`, and entries whose `domType` is null
        // or "paragraph", so only those with a non-null, non-paragraph type become rows.
        for (QuestionData data : session.sectionArr) {
            if (data == null) {
                continue;
            }
            QuestionInfo info = data.questionInfo;
            if (info == null) {
                continue;
            }
            if (info.domType == null || info.domType.equals("paragraph")) {
                continue;
            }
            questions.add(data);
        }
    }

    @Override
    public boolean isSelectable() {
        // Reports the all-selected state; with zero questions both sizes are 0, so it returns
        // true.
        return (questions != null && selectedList.size() == questions.size());
    }

    @Override
    public void setSelectable(boolean selectable) {
        // Clears first so that select-all cannot duplicate entries and deselect-all leaves nothing
        // behind. The full rebind then repaints every row's icon and background.
        selectedList.clear();
        if (selectable && questions != null) {
            selectedList.addAll(questions);
        }
        activity.setSubmitEnabled(selectable);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (questions == null)
            return 0;
        else
            return questions.size();
    }

    public ArrayList getSelectedItems() {
        return selectedList;
    }

    @Override
    public void onBindViewHolder(TinyReplyViewHolder holder, int position) {
        QuestionData question = (QuestionData) questions.get(position);
        if (question == null) {
            return;
        }
        QuestionInfo info = question.questionInfo;
        if (info == null) {
            return;
        }

        // Drives both the icon and the background from the same check, so a recycled row never
        // keeps a previous item's look.
        boolean isSelect = selectedList.contains(question);
        holder.checkView.setImageResource(isSelect ? R.drawable.icon_tiny_comment_select : R.drawable.icon_tiny_select_reverse);
        holder.rootView.setBackgroundColor(ContextCompat.getColor(activity, isSelect ? com.melsanor.support.ui.R.color.background_card : com.melsanor.support.ui.R.color.White));

        String title = info.questionTitle == null ? "" : info.questionTitle;
        // Joins the `title_order` text formatted with `questionIndex`, the title (empty when null)
        // and the type label. `examMode` picks the examination variant of that label.
        String name = activity.getString(com.melsanor.i18n.R.string.title_order, info.questionIndex)
                .concat(title)
                .concat(examMode ? question.getExaminationTypeString(activity) : question.getTypeString(activity));
        holder.nameView.setText(name);
    }

    @Override
    public TinyReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_tiny_explain_question, parent, false);
        return new TinyReplyViewHolder(view);
    }

    public class TinyReplyViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final ImageView checkView;
        public final TextView nameView;

        public TinyReplyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.l_root);
            checkView = itemView.findViewById(R.id.iv_check);
            nameView = itemView.findViewById(R.id.tv_name);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or not yet laid out has no adapter position;
                    // using it would index the wrong question or throw.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    QuestionData question = (QuestionData) questions.get(position);
                    if (selectedList.contains(question)) {
                        selectedList.remove(question);
                        rootView.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.White));
                        checkView.setImageResource(R.drawable.icon_tiny_select_reverse);
                        // Submit is disabled only when the last pick is removed; removing one of
                        // several leaves it enabled.
                        if (selectedList.isEmpty()) {
                            activity.setSubmitEnabled(false);
                        }
                    } else {
                        // With a limit of 5 and five picks, a sixth tap shows the hint and returns
                        // early, so the menu is not refreshed and nothing changes.
                        int max = TeacherUtil.getMaxValue();
                        if (selectedList.size() >= max) {
                            ToastUtil.showText(activity.getString(com.melsanor.i18n.R.string.tiny_explain_hint_max_count, max));
                            return;
                        }
                        if (!selectedList.contains(question)) {
                            selectedList.add(question);
                        }
                        rootView.setBackgroundColor(ContextCompat.getColor(activity, com.melsanor.support.ui.R.color.background_card));
                        checkView.setImageResource(R.drawable.icon_tiny_comment_select);
                        activity.setSubmitEnabled(true);
                    }
                    // Runs after both add and remove, so menu state that depends on the selection
                    // stays in step.
                    activity.refreshOptionsMenu();
                }
            });
        }
    }

}
