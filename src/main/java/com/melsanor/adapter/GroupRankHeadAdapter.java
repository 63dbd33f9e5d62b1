/*
 * Shows a fixed row of four leaderboard cards. Each card has a color bar, a title and up to three
 * top student avatars. Each position is mapped through getRankType to choose the card's color, and
 * the same mapping is used on click to pick which leaderboard ActivityNavigator opens for
 * groupData. setRankLists replaces the raw list of per-card student lists and redraws every card.
 * Cards bind safely before any list is set and simply show empty avatars.
 */
package com.melsanor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.GroupData;
import com.melsanor.model.StudentIntegral;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.AvatarOrderLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupRankHeadAdapter extends RecyclerView.Adapter<GroupRankHeadAdapter.RankCardViewHolder> {

    public final BaseActivity activity;
    public GroupData groupData;
    public final LayoutInflater inflater;
    /**
     * Loaded once and shared by every avatar slot of every card as its empty placeholder.
     */
    public final Drawable emptyDrawable;

    /**
     * Raw list whose entry at each card position is cast to a List of StudentIntegral when bound.
     * It is null until setRankLists is called.
     */
    public ArrayList rankLists;

    public GroupRankHeadAdapter(BaseActivity activity, GroupData groupData) {
        this.activity = activity;
        this.groupData = groupData;
        this.inflater = LayoutInflater.from(activity);
        this.emptyDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_group_student_rank_empty);
    }

    @Override
    public RankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankCardViewHolder(inflater.inflate(R.layout.adapter_group_rank_head_card, parent, false));
    }

    @Override
    public void onBindViewHolder(RankCardViewHolder holder, int position) {
        // A missing list, a list shorter than the position or a null entry all give an empty list.
        // For example, with two entries, card 3 shows three empty avatars.
        List<StudentIntegral> students = rankLists != null && rankLists.size() > position ? (List<StudentIntegral>) rankLists.get(position) : null;
        if (students == null) {
            students = new ArrayList<>();
        }
        holder.colorView.setBackgroundColor(ContextCompat.getColor(activity, ConstantDisplayUtil.getLevelColor(getRankType(position))));

        String titleName;
        // getItemCount is fixed at 4, so only positions 0 to 3 reach this switch.
        switch (position) {
            case 0:
                titleName = activity.getString(com.melsanor.i18n.R.string.board_complete);
                break;
            case 1:
                titleName = activity.getString(com.melsanor.i18n.R.string.board_excellent);
                break;
            case 2:
                titleName = activity.getString(com.melsanor.i18n.R.string.board_positive);
                break;
            case 3:
                titleName = activity.getString(com.melsanor.i18n.R.string.board_approbate);
                break;
            default:
                titleName = activity.getString(com.melsanor.i18n.R.string.board_complete);
                break;
        }
        holder.titleView.setText(titleName);

        // Fills the avatar slots in order from the first three students. Slots beyond size show
        // the empty drawable, and a null avatar URL is passed as "".
        int size = students.size();
        if (0 < size) {
            String avatarUrl = students.get(0).getAvatar(activity);
            if (avatarUrl == null) {
                avatarUrl = "";
            }
            holder.firstAvatar.setAvatar(avatarUrl);
        } else {
            holder.firstAvatar.showEmptyAvatar();
        }
        if (1 < size) {
            String avatarUrl = students.get(1).getAvatar(activity);
            if (avatarUrl == null) {
                avatarUrl = "";
            }
            holder.secondAvatar.setAvatar(avatarUrl);
        } else {
            holder.secondAvatar.showEmptyAvatar();
        }
        if (2 < size) {
            String avatarUrl = students.get(2).getAvatar(activity);
            if (avatarUrl == null) {
                avatarUrl = "";
            }
            holder.thirdAvatar.setAvatar(avatarUrl);
        } else {
            holder.thirdAvatar.showEmptyAvatar();
        }
    }

    /**
     * Replaces the list reference without copying it and redraws all four cards.
     */
    public void setRankLists(ArrayList rankLists) {
        this.rankLists = rankLists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    // Maps a card position to the rank type of its leaderboard
    public int getRankType(int position) {
        // Position 0 gives 2, 1 gives 3, 2 gives 4 and 3 gives 5. Any other position, such as -1,
        // falls back to 1.
        switch (position) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return 1;
        }
    }

    public final class RankCardViewHolder extends RecyclerView.ViewHolder {

        public final View colorView;
        public final TextView titleView;
        public final AvatarOrderLayout firstAvatar;
        public final AvatarOrderLayout secondAvatar;
        public final AvatarOrderLayout thirdAvatar;

        public RankCardViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.v_color);
            titleView = itemView.findViewById(R.id.tv_title);
            firstAvatar = itemView.findViewById(R.id.iv_avatar_1);
            // Each slot gets its order number and the shared empty drawable once, when the holder
            // is created.
            firstAvatar.setOrder(1);
            firstAvatar.setEmptyDrawable(emptyDrawable);
            secondAvatar = itemView.findViewById(R.id.iv_avatar_2);
            secondAvatar.setOrder(2);
            secondAvatar.setEmptyDrawable(emptyDrawable);
            thirdAvatar = itemView.findViewById(R.id.iv_avatar_3);
            thirdAvatar.setOrder(3);
            thirdAvatar.setEmptyDrawable(emptyDrawable);

            // The listener keeps the holder, not a position, so the position is read again at
            // click time.
            itemView.setOnClickListener(new CardClickListener(this));
        }
    }

    public class CardClickListener implements View.OnClickListener {

        public RankCardViewHolder holder;

        public CardClickListener(RankCardViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // If the holder is not bound when clicked, getAdapterPosition returns -1 and
            // getRankType falls back to 1.
            ActivityNavigator.goCourseLeaderboard(activity, groupData, getRankType(holder.getAdapterPosition()), false);
        }
    }
}
