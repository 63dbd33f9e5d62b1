/*
 * Lists groups the user has not joined as cards with a cover image, title, creator name and
 * creator avatar. It builds on BaseRecyclerViewAdapter, which supplies items, inflater and
 * activity. Each bound row gets one click listener, shared by the whole card and its watch button.
 * That listener reports the row's position and bean to whatever listener was set through
 * setListener.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;
import com.melsanor.model.CooperateMember;
import com.melsanor.model.GroupUnAttendanceBean;
import com.melsanor.view.AvatarGroupLayout;

import imageload.ImageLoadRequestBuilder;
import imageload.TopCropTransformation;

import java.util.ArrayList;

import app.source.AuthGatewayFactory;

/**
 * 分组 未参加
 */
public class GroupUnAttendanceAdapter extends BaseRecyclerViewAdapter<GroupUnAttendanceBean> {

	/**
	 * Optional; while null, taps on the card and the watch button do nothing.
	 */
	public OnUnAttendanceClickListener listener;
    
    public GroupUnAttendanceAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        View view = inflater.inflate(R.layout.adapter_group_un_attendance, viewGroup, false);
        return new GroupUnAttendanceViewHolder(view);
    }

	@Override
    @SuppressWarnings("unchecked")
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        final GroupUnAttendanceViewHolder viewHolder = (GroupUnAttendanceViewHolder) holder;
        // A null bean skips all binding for the row, including the click listeners.
        GroupUnAttendanceBean item = items.get(position);
        if (item != null) {
            // The cover loads through the gateway's image loader into the cover view, cropped from
            // the top and with full disk caching.
            AuthGatewayFactory.create().load(new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(item.cover_image)
                    .setTransformation(new TopCropTransformation())
                    .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                    .setTarget(viewHolder.cover));

            // Title, name and avatar are each set only when the source value is non-empty; an
            // empty value leaves that view unchanged.
            if (!TextUtils.isEmpty(item.title)) {
                viewHolder.title.setText(item.title);
            }

            if (!TextUtils.isEmpty(item.creator_name)) {
                viewHolder.name.setText(item.creator_name);
            }

            if (!TextUtils.isEmpty(item.creator_avatar)) {
                // AvatarGroupLayout takes a list, so the single creator is wrapped as a
                // one-element CooperateMember list carrying the avatar plus the level and medal
                // fields.
                ArrayList<CooperateMember> avatarList = new ArrayList<>();
                CooperateMember member = new CooperateMember();
                member.avatar = item.creator_avatar;
                member.user_level = item.user_level;
                member.show_user_level = item.show_user_level;
                member.user_medal = item.user_medal;
                avatarList.add(member);
                viewHolder.avatarLayout.setMember(avatarList);
            }

            // Position and bean are captured at bind time, so a tap reports the values from this
            // holder's most recent bind.
            CardClickListener clickListener = new CardClickListener(position, item);
            viewHolder.cardView.setOnClickListener(clickListener);
            viewHolder.watchButton.setOnClickListener(clickListener);
        }
	}

    public final static class GroupUnAttendanceViewHolder extends RecyclerView.ViewHolder {

        public View cardView;
        public ImageView cover;
        public TextView title;
        public TextView name;
        public AvatarGroupLayout avatarLayout;
        public TextView watchButton;


        public GroupUnAttendanceViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
            name = view.findViewById(R.id.tv_name);
            avatarLayout = view.findViewById(R.id.ll_avatar);
            watchButton = view.findViewById(R.id.tv_watch);
			// The watch label is set once per holder from the top context, not on each bind.
			watchButton.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.watch));
        }
    }

    /**
     * An inner class, so onClick reads the adapter's current listener at click time; a listener
     * set after binding is still called.
     */
    public class CardClickListener implements View.OnClickListener {
        public final int position;
        public final GroupUnAttendanceBean bean;

        public CardClickListener(int position, GroupUnAttendanceBean bean) {
            this.position = position;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, bean);
            }
        }
    }

    public void setListener(OnUnAttendanceClickListener l) {
        this.listener = l;
    }

    public interface OnUnAttendanceClickListener {
        void onItemClick(int position, GroupUnAttendanceBean data);
    }
}
