/*
 * Builds the list for editing which contact questions an enrollment asks. It has a head row set up
 * by the activity, one row per ContactInfo, a row for adding more, and a bottom spacer.
 * getItemCount and getItemViewType work out each row's kind from its position, readOnly, locked
 * and whether enrollment is open. getItemPosition maps a list index to a row by adding one for the
 * head. Info rows can be removed through their check icon or opened for editing, and updateInfo
 * and setInfos put edited data back. When locked is set, both click paths show the activity's lock
 * dialog instead.
 */
package com.melsanor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.EnrollCreateActivity;
import com.melsanor.model.ContactInfo;
import com.melsanor.util.MiscUtil;
import com.melsanor.util.NavigationUtil;

import java.util.List;

/**
 * 编辑新增报名申请页
 */
public class EnrollCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_INFO = 1;
    private static final int TYPE_MORE_INFO = 2;
    private static final int TYPE_BOTTOM = 4;

    public final EnrollCreateActivity activity;
    public final LayoutInflater inflater;
    /**
     * 是否已锁定
     */
    public final boolean locked;
    /**
     * When set, getItemCount shows only the head and bottom rows.
     */
    public final boolean readOnly;
    /**
     * 代表是否需要显示提示尝试新功能的tips
     */
    public final boolean showTips;

    /**
     * Raw list of ContactInfo. It may be null, which counts as zero rows. Info row n shows element
     * n - 1.
     */
    public List infos;

    public EnrollCreateAdapter(EnrollCreateActivity activity, List infos, boolean readOnly, boolean locked, boolean firstUseEnroll) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.infos = infos;
        this.readOnly = readOnly;
        this.locked = locked;
        this.showTips = firstUseEnroll;
    }

    @Override
    public int getItemCount() {
        // With enrollment closed or read-only, only the head and the bottom spacer show, at
        // positions 0 and 1.
        if (readOnly || !activity.isEnrollOpen()) {
            //报名开关关闭时
            return 2;
        }
        // Counts the head, the infos, the more-info row and the spacer; locked drops the more-info
        // row. With 4 infos and no lock that is 7 rows (0 head, 1-4 info, 5 more, 6 spacer).
        // Locked gives 6, with the spacer at 5.
        return 3 + getInfoCount() + (locked ? -1 : 0);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked before the info range, so the spacer takes precedence. In
        // the two-row case position 1 is the spacer even when infos exist.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        } else if (position < getItemPosition(getInfoCount())) {
            return TYPE_INFO;
        }
        return TYPE_MORE_INFO;
    }

    /**
     * Reverses getItemPosition: row 3 reads infos[2]. The head row, or any row past the end of the
     * list, gives null.
     */
    public final ContactInfo getInfo(final int position) {
        if (infos == null) {
            return null;
        }
        int i = position - 1;
        if (position > 0 && infos.size() > i) {
            return (ContactInfo) infos.get(i);
        }
        return null;
    }

    public int getInfoCount() {
        if (infos == null) {
            return 0;
        }
        return infos.size();
    }

    public final int getItemPosition(int infoPos) {
        return 1 + infoPos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only info rows need binding; head, more-info and spacer rows are fully set up in
        // onCreateViewHolder.
        if (getItemViewType(position) == TYPE_INFO) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) viewHolder;
            ContactInfo info = getInfo(position);
            if (info == null) {
                return;
            }
            infoViewHolder.nameView.setText(info.questionTitle);
            infoViewHolder.requiredView.setText(NumberUtil.parseInt(info.isRequired) == 1 ? activity.getString(com.melsanor.i18n.R.string.required) :
                    activity.getString(com.melsanor.i18n.R.string.questionnaire_required_no));
            View view = infoViewHolder.checkView;
            // The check icon removes the question; tapping elsewhere on the row opens it for
            // editing.
            view.setOnClickListener(new InfoClickListener(info));
            viewHolder.itemView.setOnClickListener(new InfoItemClickListener(info));
            // Questions with isMustKey 1 get no touch feedback, matching InfoClickListener, which
            // ignores clicks on them.
            if (NumberUtil.parseInt(info.isMustKey) == 1) {
                view.setBackgroundDrawable(null);
            } else {
                view.setBackgroundResource(MiscUtil.getSelectableBackground(activity));
            }
            // Setting a background can replace the view's padding with the drawable's, so the
            // horizontal padding is applied again afterwards.
            int padding = activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_normal);
            view.setPaddingRelative(padding, 0, padding, 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case TYPE_HEAD:
                View headView = inflater.inflate(R.layout.adapter_enroll_edit_head, viewGroup, false);
                // The activity fills in and wires the head view each time a head holder is
                // created.
                activity.initHeadView(headView);
                activity.initHeadListener(headView);
                HeadViewHolder holder = new HeadViewHolder(headView);
                holder.setTipsVisible(showTips);
                return holder;
            case TYPE_INFO:
                View view = inflater.inflate(R.layout.adapter_enroll_edit_info, viewGroup, false);
                InfoViewHolder viewHolder = new InfoViewHolder(view);
                // Info holders get their views looked up here instead of in their constructor.
                viewHolder.checkView = view.findViewById(R.id.iv_check);
                viewHolder.nameView = view.findViewById(R.id.tv_name);
                viewHolder.requiredView = view.findViewById(R.id.tv_required);
                return viewHolder;
            case TYPE_MORE_INFO:
                View moreView = inflater.inflate(R.layout.adapter_enroll_edit_more_info, viewGroup, false);
                TextView textView = moreView.findViewById(R.id.tv_title);
                textView.setText(activity.getString(com.melsanor.i18n.R.string.enroll_edit_more_info));
                activity.initMoreInfoListener(moreView);
                return new MoreInfoViewHolder(moreView);
            case TYPE_BOTTOM:
                // The spacer is a plain View, spacing_large high with a spacing_normal top margin.
                View bottomView = new View(activity);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_large));
                layoutParams.topMargin = activity.getResources().getDimensionPixelSize(com.melsanor.support.ui.R.dimen.spacing_normal);
                bottomView.setLayoutParams(layoutParams);
                return new BottomSpaceViewHolder(bottomView);
            default:
                return null;
        }
    }

    public class InfoClickListener implements View.OnClickListener {

        public final ContactInfo info;

        public InfoClickListener(ContactInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Locked is checked first, so even removable questions only show the dialog.
            if (locked) {
                //已经锁定，弹窗提示
                activity.showChangeLockDialog();
                return;
            }
            if (1 == NumberUtil.parseInt(info.isMustKey)) {
                return;
            }
            // The index is taken before removal to find the row to animate; index 2 becomes row 3.
            final int indexOf = infos.indexOf(info);
            if (indexOf == -1) {
                return;
            }
            infos.remove(info);
            notifyItemRemoved(getItemPosition(indexOf));
        }
    }

    /**
     * 列表项的点击事件
     */
    public class InfoItemClickListener implements View.OnClickListener {

        public final ContactInfo info;

        public InfoItemClickListener(ContactInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (locked) {
                //已经锁定，弹窗提示
                activity.showChangeLockDialog();
                return;
            }
            // Opens the single-contact editor for this question with the activity's group id and
            // request code 100.
            NavigationUtil.goEnrollSingleContact(activity, activity.getGroupId(), info, 100);
        }
    }

    /**
     * 更新信息
     *
     * @param info 新的信息
     */
    public void updateInfo(ContactInfo info) {
        // Looks the info up by equals, so the edited object must match the old entry. It goes back
        // at the same index and only that row is refreshed. An info that is not found is ignored.
        final int indexOf = infos.indexOf(info);
        if (indexOf == -1) {
            return;
        }
        infos.remove(indexOf);
        infos.add(indexOf, info);
        notifyItemChanged(getItemPosition(indexOf));
    }

    /**
     * Replaces the whole list and redraws it; null gives no info rows.
     */
    public void setInfos(List infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkView;
        public TextView nameView;
        public TextView requiredView;

        public InfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MoreInfoViewHolder extends RecyclerView.ViewHolder {

        public MoreInfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public TextView tipsView;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(R.id.tv_try_learning_new_function_tips);
        }

        public void setTipsVisible(boolean visible) {
            // GONE removes the tips from the layout instead of only hiding them.
            tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static class BottomSpaceViewHolder extends RecyclerView.ViewHolder {

        public BottomSpaceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
