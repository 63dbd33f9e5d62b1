/*
 * Binds one department member card: the avatar with medal, the name with icon, the certified badge
 * and the contact text. Tapping the card opens that member's dashboard route, passing the bound
 * item's key as departmentId along with its umuId.
 */
package com.melsanor.mitaren.member.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.component.mitaren.R;
import com.melsanor.widget.recycle.BaseViewHolder;

import app.mitaren.item.DepartmentMemberItem;
import app.router3.RouterHelper;

import java.io.Serializable;
import java.util.HashMap;

public class DepartmentMemberCardViewHolder extends BaseViewHolder<DepartmentMemberItem> {
    public AvatarLayout avatar;
    public NameLayout nameLayout;
    public View certifiedBadge;
    public TextView infoText;

    public DepartmentMemberCardViewHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_department_member);
    }

    @Override
    public void onInitView(View itemView) {
        avatar = itemView.findViewById(R.id.l_avatar);
        nameLayout = itemView.findViewById(R.id.l_name);
        certifiedBadge = itemView.findViewById(R.id.tv_certified_instructor);
        infoText = itemView.findViewById(R.id.tv_info);
        // The listener reads data at click time, so it uses whichever item was last bound, not the
        // one present when the view was created.
        itemView.findViewById(R.id.ll_card).setOnClickListener(this::openUserDashboard);
    }

    public void bindMember(int position, DepartmentMemberItem memberItem) {
        super.bindData(position, memberItem);
        avatar.setAvatarWithMedal(
                memberItem.getAvatar(),
                memberItem.getUserId(),
                memberItem.getLevel(),
                memberItem.isShowAchievement());
        // The old name is read before setNameWithIcon replaces it. A relayout is requested only
        // when the text actually changes, so rebinding the same member skips it.
        String originalName = this.nameLayout.getName();
        String memberName = memberItem.getDisplayName();
        nameLayout.setNameWithIcon(memberName, memberItem.getMedalResId(), memberItem.isShowAchievement());
        if (!memberName.equals(originalName)) {
            nameLayout.requestLayout();
        }
        // The badge uses GONE rather than INVISIBLE, so its space collapses for members who are
        // not certified.
        certifiedBadge.setVisibility(memberItem.isCertifiedTeacher() ? View.VISIBLE : View.GONE);
        infoText.setText(memberItem.getContact());
    }

    private void openUserDashboard(View itemView) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("departmentId", data.getKey());
        paramMap.put("umuId", data.getUmuId());
        RouterHelper.openUriWithParams(activity, "umu://platformManage/department/dashboard/user/main", paramMap);
    }
}
