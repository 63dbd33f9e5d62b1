/*
 * Shows one student's answered questions in a RecyclerView, with a fixed head row at position 0
 * and a blank spacer row at the end, so data item i sits at adapter position i + 1. setData drops
 * null and "paragraph" entries, tells the owning fragment whether to show the question area, and
 * posts a full refresh 200 ms later on the RecyclerView. The head row's content is built by the
 * fragment: onCreateViewHolder passes the inflated head view to fragment.initHeadView and marks
 * the head as initialized. Each section row shows a number, the title with a type suffix, and the
 * answers joined by newlines.
 */
package com.melsanor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.StudentDetailShowFragment;
import com.melsanor.model.EnrollStudent;

import java.util.ArrayList;
import java.util.List;

public class StudentDetailShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; onCreateViewHolder switches on these same values.
     */
    private final static int ITEM_HEAD = 0;
    private final static int ITEM_SECTION = 1;
    private final static int ITEM_BOTTOM_SPACE = 2;

    public final BaseActivity activity;
    public final LayoutInflater inflater;
    public final RecyclerView recyclerView;
    public final StudentDetailShowFragment fragment;
    public List<EnrollStudent.QuestionEntity> items;

    public StudentDetailShowAdapter(BaseActivity activity, RecyclerView recyclerView, StudentDetailShowFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // Before setData runs, items is null and the count is still 2, for the head and spacer
        // only. With 3 questions the count is 5: position 0 is the head, 1 to 3 are sections and 4
        // is the spacer.
        int dataSize = items == null ? 0 : items.size();
        // 头尾部
        return dataSize + 2;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so with no data the two rows are head (0) and spacer (1),
        // and no section row is ever asked for.
        if (position == 0) {
            return ITEM_HEAD;
        } else if (position == getItemCount() - 1) {
            return ITEM_BOTTOM_SPACE;
        }
        return ITEM_SECTION;
    }

    public void setData(List<EnrollStudent.QuestionEntity> list) {
        // Replaces items with a fresh filtered list; list itself must be non-null because it is
        // iterated directly.
        items = new ArrayList<>();
        for (EnrollStudent.QuestionEntity entity : list) {
            if (entity == null) {
                continue;
            }
            if ("paragraph".equals(entity.domType)) {
                continue;
            }
            items.add(entity);
        }
        // The visibility decision uses the unfiltered input list, so a list holding only paragraph
        // entries still makes the question area visible.
        fragment.setQuestionVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // The refresh runs from the RecyclerView's message queue 200 ms later; any exception it
        // throws is only printed.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    StudentDetailShowAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200L);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_SECTION) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Subtracts 1 to skip the head row, turning adapter position into an index in items.
            EnrollStudent.QuestionEntity entity = items.get(position - 1);
            // Rows with a null entry or null domType return before any text is set.
            if (null == entity || entity.domType == null) {
                return;
            }
            // Paragraph entries are removed in setData, so the visible number branch is the one
            // normally taken.
            if (entity.domType.equals("paragraph")) {
                sectionViewHolder.numberView.setVisibility(View.GONE);
            } else {
                sectionViewHolder.numberView.setVisibility(View.VISIBLE);
                // The number comes from the adapter position, which equals index + 1, so the first
                // question is shown as 1.
                sectionViewHolder.numberView.setText(activity.getString(com.melsanor.i18n.R.string.title_order, position));
            }
            // A null title becomes an empty string so the type suffix can still be appended.
            String title = entity.questionTitle == null ? "" : entity.questionTitle;
            title = title.concat(entity.getTypeString(activity));
            sectionViewHolder.nameView.setText(title);

            StringBuilder ans = new StringBuilder();
            List<String> ansList = entity.answerList;
            // answerList must be non-null. Answers are joined with a newline between them and none
            // at the end: ["A", "B"] gives "A\nB".
            int ansSize = ansList.size();
            for (int i = 0; i < ansSize; i++) {
                ans.append(ansList.get(i));
                if (i != ansSize - 1) {
                    ans.append("\n");
                }
            }
            sectionViewHolder.contentView.setText(ans.toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        switch (viewType) {
            case ITEM_HEAD:
                // Inflating the head also hands the view to the fragment, which fills it and
                // records that the head now exists.
                itemView = inflater.inflate(R.layout.adapter_sign_in_student_show_head, viewGroup, false);
                TextView nameView = itemView.findViewById(R.id.tv_suspicious_cheat);
                nameView.setText(activity.getString(com.melsanor.i18n.R.string.suspicious_heat));
                fragment.initHeadView(itemView);
                fragment.setHeadInitialized(true);
                return new HeadViewHolder(itemView);
            case ITEM_SECTION:
                itemView = inflater.inflate(R.layout.adapter_sign_in_student_show_section, viewGroup, false);
                SectionViewHolder sectionViewHolder = new SectionViewHolder(itemView);
                sectionViewHolder.numberView = (TextView) itemView.findViewById(R.id.tv_number);
                sectionViewHolder.nameView = itemView.findViewById(R.id.tv_name);
                sectionViewHolder.contentView = itemView.findViewById(R.id.tv_content);
                // The "more" icon in the shared section layout is hidden in this list.
                itemView.findViewById(R.id.iv_more).setVisibility(View.GONE);
                return sectionViewHolder;
            case ITEM_BOTTOM_SPACE:
                // The spacer is a plain View whose height is the spacing_huge dimension, leaving
                // empty room below the last question.
                itemView = new View(activity);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_huge)));
                return new BottomSpaceViewHolder(itemView);
        }
        // Only reached for a view type outside the three constants, which getItemViewType never
        // returns.
        return null;
    }



    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The three TextViews are assigned by onCreateViewHolder after construction, not by this
     * constructor.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView numberView;
        public TextView nameView;
        public TextView contentView;

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class BottomSpaceViewHolder extends RecyclerView.ViewHolder {
        public BottomSpaceViewHolder(View itemView) {
            super(itemView);
        }
    }

}
