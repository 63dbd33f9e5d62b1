/*
 * Shows a group's students in a RecyclerView as a header row, one row per student, then either a
 * footer or an empty-state row, and a 16dp spacer at the end. Row kinds come only from position
 * and list size, so setStudents just swaps the list and refreshes everything. The activity sets up
 * the header and footer views once, when they are created. Binding fills only student rows and the
 * empty-state row, whose button calls back into the activity to open the invite screen.
 */
package com.melsanor.adapter;

import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.i18n.R;
import com.melsanor.activity.course.display.student.GroupStudentActivity;
import com.melsanor.adapter.item.SpaceItem;
import com.melsanor.business.common.view.EmptyItemWithAction;
import com.melsanor.constants.Views;
import com.melsanor.model.StudentManagePeople;
import com.melsanor.widget.atomic.EmptyViewType;

import java.util.List;

import app.util.screen.DensityUtils;

import app.emptyview.EmptyItemConfig;

/**
 * 分组 成员
 */
public class GroupStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final GroupStudentActivity activity;
    /**
     * Raw list; each element is cast to StudentManagePeople when a student row is bound.
     */
    public List students;

    private static final int HEADER = 1;
    private static final int BODY = 2;
    private static final int FOOTER = 3;
    private static final int EMPTY = 4;
    private static final int SPACE = 5;

    public GroupStudentAdapter(GroupStudentActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // Three fixed rows surround the students: header, footer-or-empty, and spacer. A null or
        // empty list gives 3, so the header, empty row and spacer still show.
        return (students == null ? 0 : students.size()) + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            int count = getItemCount();

            // Example with 2 students: count is 5, so 0 is the header, 1 and 2 are students, 3 is
            // the footer and 4 is the spacer. With no students, count is 3 and position 1 becomes
            // the empty row.
            if (position == count - 1) {
                return SPACE;
            }

            if (position == count - 2) {
                return isListEmpty() ? EMPTY : FOOTER;
            }

            return BODY;
        }
    }

    public void setStudents(List data) {
        students = data;
        notifyDataSetChanged();
    }

    private boolean isListEmpty() {
        return students == null || students.isEmpty();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty-state row is recognised by its holder class rather than by view type; its
        // action runs onShareGroupClick.
        if (holder instanceof EmptyItemWithAction) {
            ((EmptyItemWithAction) holder).bind(new EmptyItemConfig(EmptyViewType.Empty5,
                    activity.getString(R.string.tiny_student_empty),
                    activity.getString(R.string.group_student_empty_desc),
                    activity.getString(R.string.share_group),
                    this::onShareGroupClick,
                    new Size(150, 150)));
        }

        if (getItemViewType(position) == BODY) {
            // Students start after the header, so position 1 maps to list index 0.
            int studentsPosition = position - 1;
            StudentManagePeople model = (StudentManagePeople) students.get(studentsPosition);
            ((Views.ItemHolder) holder).bindData(model, studentsPosition, 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                View headerView = LayoutInflater.from(activity).inflate(com.melsanor.R.layout.adapter_group_student_header, parent, false);
                // The activity fills the header once here; onBindViewHolder never touches it
                // again.
                activity.initHeaderView(headerView);
                return new RecyclerView.ViewHolder(headerView) {
                };
            case BODY:
                return new Views.ItemHolder(activity, parent);
            case FOOTER:
                View footerView = LayoutInflater.from(activity).inflate(com.melsanor.R.layout.adapter_group_student_footer, parent, false);
                activity.initFooterView(footerView);
                return new RecyclerView.ViewHolder(footerView) {
                };
            case EMPTY:
                return new EmptyItemWithAction(parent, false);
            case SPACE:
                SpaceItem spaceItem = new SpaceItem(parent);
                spaceItem.setHeight(DensityUtils.dpToPx(activity, 16f));
                return spaceItem;  // 占位view
        }

        // other type
        SpaceItem spaceTemp = new SpaceItem(parent);
        // Any view type not handled above gets an invisible zero-height row.
        spaceTemp.setHeight(0);
        return spaceTemp;
    }

    private void onShareGroupClick(View view) {
        activity.openInviteStudent();
    }
}
