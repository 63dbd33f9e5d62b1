/*
 * Lists one student's answers in a RecyclerView with a header row, one row per question and a
 * bottom spacer row. setItems drops null and "paragraph" entries and tells the owning detail
 * fragment whether the question area should show. It then posts a full refresh to the RecyclerView
 * 200 ms later. The header row is handed to the fragment's initHeadView and refreshStudent, so the
 * fragment fills it. Each question row shows a number, the title followed by a type string, and
 * the answers joined by newlines.
 */
package com.melsanor.activity.session.normal.edit.enroll.verify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.verify.EnrollDetailFragment;
import com.melsanor.model.EnrollStudent;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员报名信息详情适配器
 */
public class EnrollDetailShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final BaseActivity activity;
    /**
     * Holds the filtered questions. It stays null until setItems runs, and until then only the
     * header and spacer rows exist.
     */
    public List items;
    public final LayoutInflater inflater;
    public final EnrollDetailFragment detailFragment;
    public final RecyclerView recyclerView;

    public EnrollDetailShowAdapter(BaseActivity activity, RecyclerView recyclerView, EnrollDetailFragment fragment) {
        this.activity = activity;
        detailFragment = fragment;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header at position 0, type 2 is the last row (the spacer), and type 1 is
        // everything between. With 3 items there are 5 rows: 0 is the header, 1 to 3 are questions
        // and 4 is the spacer.
        if (position == 0) {
            return 0;
        }
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the header and the spacer, so the count is 2 even when items is null
        // or empty.
        return (items == null ? 0 : items.size()) + 2;
    }

    public void setItems(List itemList) {
        items = new ArrayList<>();
        // The loop needs a non-null itemList, because a null list would throw here.
        for (Object obj : itemList) {
            final EnrollStudent.QuestionEntity entity = (EnrollStudent.QuestionEntity) obj;
            // Null entries and paragraph entries are left out, so row numbers count only real
            // questions.
            if (entity != null && !"paragraph".equals(entity.domType)) {
                items.add(entity);
            }
        }
        // Visibility follows the filtered items.
        detailFragment.setQuestionVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // The refresh goes through refreshSafely, which prints and swallows any exception from
        // notifyDataSetChanged instead of letting it propagate.
        recyclerView.postDelayed(this::refreshSafely, 200);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 1) {
            return;
        }

        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        // Row positions are offset by one for the header: position 1 maps to items index 0.
        EnrollStudent.QuestionEntity entity = (EnrollStudent.QuestionEntity) items.get(position - 1);
        if (entity == null || entity.domType == null) {
            return;
        }
        if (entity.domType.equals("paragraph")) {
            sectionViewHolder.numberView.setVisibility(View.GONE);
        } else {
            sectionViewHolder.numberView.setVisibility(View.VISIBLE);
            // The shown number is the adapter position itself, which equals the question's 1-based
            // order because the header takes position 0.
            sectionViewHolder.numberView.setText(activity.getString(com.melsanor.i18n.R.string.title_order, position));
        }
        String name = entity.questionTitle == null ? "" : entity.questionTitle;
        // The type string is appended straight after the title with no separator, and a null title
        // counts as empty.
        name += entity.getTypeString(activity);
        sectionViewHolder.nameView.setText(name);

        StringBuilder answerStr = new StringBuilder();
        // answerList must be non-null. ["A", "B"] becomes "A\nB" with no trailing newline, and an
        // empty list gives empty text.
        List<String> datas = entity.answerList;
        final int size = datas.size();
        for (int i = 0; i < size; i++) {
            answerStr.append(datas.get(i));
            if (i != size - 1) {
                answerStr.append("\n");
            }
        }
        sectionViewHolder.contentView.setText(answerStr.toString());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                final View headView = inflater.inflate(R.layout.adapter_enroll_student_show_head, parent, false);
                // The fragment binds the header's views first and then fills them through
                // refreshStudent.
                detailFragment.initHeadView(headView);
                viewHolder = new HeadViewHolder(headView);
                detailFragment.refreshStudent();
                break;
            case 1:
                final View view = inflater.inflate(R.layout.adapter_enroll_student_show_section, parent, false);
                final SectionViewHolder sectionViewHolder = new SectionViewHolder(view);
                sectionViewHolder.numberView = view.findViewById(R.id.tv_number);
                sectionViewHolder.nameView = view.findViewById(R.id.tv_name);
                sectionViewHolder.contentView = view.findViewById(R.id.tv_content);
                view.findViewById(R.id.iv_more).setVisibility(View.GONE);
                viewHolder = sectionViewHolder;
                break;
            case 2:
                final View viewSpace = new View(activity);
                // The spacer has no content; its height comes from the spacing_huge dimension and
                // its width matches the parent.
                viewSpace.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_huge)));
                viewHolder = new BottomSpaceViewHolder(viewSpace);
                break;
            default:
                // Only types 0 to 2 come from getItemViewType, so this branch does not occur for
                // rows of this adapter.
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    public final void refreshSafely() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Bound in onCreateViewHolder from tv_number, tv_name and tv_content.
         */
        public TextView nameView, contentView, numberView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class BottomSpaceViewHolder extends RecyclerView.ViewHolder {
        public BottomSpaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
