/*
 * Renders one row of a course points leaderboard: rank, avatar with medal, name, point total, a
 * level-coloured progress bar, an add-point button and a tap-through link. The constructor fixes
 * per-row behaviour from its flags: clickability, highlight styling, remark links and add-point
 * visibility. bindData then feeds each StudentIntegral through setRankData with a one-based rank.
 * Avatar and name taps fetch a profile URL, keep it in remark and open it. The add-point button
 * opens a points dialog whose result goes back to the owning CourseLeaderboardAdapter.
 */
package com.melsanor.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.dialog3.ClickThrottle;
import app.profile.ProfileUrlLoader;
import app.router3.RouterHelper;
import app.ui.helper.CooperationPermission;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.adapter.CourseLeaderboardAdapter;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.http.api.body.ApiGroupRankPointsAdd;
import com.melsanor.model.StudentIntegral;
import com.melsanor.pods.tools.rank.SpecialApprovePointsDialogView;
import com.melsanor.pods.tools.rank.SpecialApprovePointsDialogViewModel;
import com.melsanor.pods.tools.rank.SpecialApprovePointsModel;
import com.melsanor.util.GroupDataCache;
import com.melsanor.view.GroupRankHorizontalProgressBar;
import com.melsanor.view.RankView;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import ui.progress.ProgressIndicator;

public class CourseLeaderboardItem extends Item<StudentIntegral> implements View.OnClickListener {

    /**
     * Group used both to look up the cached group for the permission check and to build the points
     * dialog model; may be null.
     */
    @Nullable
    public final String groupId;
    public final int rankType;
    public final boolean highlighted;

    public RankView rankView;
    public AvatarLayout avatarLayout;
    public NameLayout nameLayout;
    public TextView integralView;
    public TextView addPointView;

    public ImageView arrowView;
    public GroupRankHorizontalProgressBar progressBar;
    /**
     * Profile URL kept after a fetch, so later avatar or name taps open it without another
     * request.
     */
    public String remark;

    /**
     * The body uses views that only initViews assigns, so they must already be set when super
     * returns. high marks a highlighted row: it shows the arrow, hides the progress bar, uses a
     * white background and never gets remark click handlers.
     */
    public CourseLeaderboardItem(@NonNull ViewGroup parent, @Nullable String groupId, boolean click, boolean high, boolean canRemark, int rankType) {
        super(R.layout.adapter_course_leaderboard, parent);
        this.groupId = groupId;
        this.rankType = rankType;
        this.highlighted = high;

        // Add-point shows only when remarks are off and rankType is 1 or 5; e.g. canRemark false
        // with rankType 5 shows it, while rankType 2 hides it.
        addPointView.setVisibility(! canRemark && (rankType == 1 || rankType == 5) ? View.VISIBLE: View.GONE);
        // Runs after the visibility above so that its fourth branch, which hides the add-point
        // button, can override it; the other three branches do nothing.
        CooperationPermission.dispatchByGroupData(GroupDataCache.findCachedGroup(groupId), () -> {}, () -> {}, () -> {}, this::hideAddPoint);

        // A disabled row does not fire its click listener, so the cpt_url link is reachable only
        // when click is true.
        itemView.setEnabled(click);
        arrowView.setVisibility(high ? View.VISIBLE : View.GONE);

        if (high) {
            progressBar.setVisibility(View.GONE);
            itemView.setBackgroundColor(Color.WHITE);
        }

        if (canRemark && !high) {
            avatarLayout.setOnClickListener(this::onRemarkClick);
            nameLayout.setOnNameClickListener(this::onRemarkClick);
        }
    }

    @Override
    public void bindListeners(Context context) {
        itemView.setOnClickListener(this);
        addPointView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        rankView = itemView.findViewById(R.id.rv_number);
        avatarLayout = itemView.findViewById(R.id.avatar_layout);
        nameLayout = itemView.findViewById(R.id.avatar_bar_layout);
        integralView = itemView.findViewById(R.id.tv_integral);
        addPointView = itemView.findViewById(R.id.tv_add_point);
        addPointView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.add_point));
        arrowView = itemView.findViewById(R.id.iv_arrow);
        progressBar = itemView.findViewById(R.id.pb_percent);
    }

    @Override
    public void onClick(View v) {
        // A row tap opens the web link only when cpt_url is non-empty; otherwise nothing happens.
        if (v == itemView) {
            String url = data.cpt_url;
            if (! TextUtils.isEmpty(url)) {
                new UmuWebActivity.WebActivityBuilder(activity, url).open();
            }
        } else if (v.getId() == R.id.tv_add_point) {
            showSpecialApproveDialog();
        }
    }

    public final void onRemarkClick(@NonNull View view) {
        // Throttled so rapid taps do not start duplicate fetches or open the page twice.
        if (! ClickThrottle.isClickAllowed()) return;
        // 已有缓存的链接时直接打开，否则先获取
        if (!TextUtils.isEmpty(remark)) {
            RouterHelper.openUri(activity, remark);
        } else if (TextUtils.isEmpty(remark) && (data != null && !TextUtils.isEmpty(data.student_id))) {
            ProfileUrlLoader.INSTANCE.fetchProfileUrl(null,
                    data.student_id,
                    activity instanceof ProgressIndicator ? (ProgressIndicator)activity : null,
                    url -> onRemarkSaved((String) url));
        }
    }

    public void setRankData(int position, StudentIntegral data) {
        // position is the displayed rank; null data leaves the previous binding in place.
        if (data == null) return;
        this.data = data;
        rankView.setRank(position);
        avatarLayout.setAvatarWithMedal(data.getAvatar(activity),
                NumberUtil.parseInt(data.getStudentId()),
                data.getLevel(),
                data.isShowAchievement());
        nameLayout.setNameWithIcon(data.getName(activity), data.getMedalRId(), data.isShowAchievement());
        // A positive rank shows the rankType icon and the formatted total points; zero or below
        // shows the not-on-the-list text with no icon.
        if (position > 0) {
            integralView.setCompoundDrawablesRelativeWithIntrinsicBounds(ConstantDisplayUtil.getLeaderboardIcon(rankType), 0, 0, 0);
            integralView.setText(NumberUtil.getExamScore(data.total_points));
        } else {
            integralView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            integralView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.not_yet_on_the_list));
        }

        // Highlighted rows keep the white set in the constructor; others alternate, with odd ranks
        // (1, 3, ...) on background_light2 and even ranks on white.
        if (!highlighted) {
            itemView.setBackgroundColor(ContextCompat.getColor(activity, position % 2 == 1 ? com.melsanor.support.ui.R.color.background_light2 : com.melsanor.support.ui.R.color.White));
        }
        progressBar.setBarColor(ContextCompat.getColor(activity, ConstantDisplayUtil.getLevelColor(rankType)))
                .setProgress(data.progress).updateGradient();
    }

    /**
     * 获取备注回调
     *
     * @param url 用户主页链接
     * @note 会缓存在当前item中
     */
    public final void onRemarkSaved(String url) {
        // Stored even when empty; in that case nothing opens and the next tap fetches again.
        remark = url;
        if (!TextUtils.isEmpty(remark)) {
            RouterHelper.openUri(activity, remark);
        }
    }

    public final void hideAddPoint() {
        addPointView.setVisibility(View.GONE);
    }

    @Override
    public void bindData(int position, StudentIntegral data) {
        // Adapter positions start at 0, so position 0 is shown as rank 1 and gets the odd-rank
        // background.
        setRankData(position + 1, data);
    }

    public final void showSpecialApproveDialog() {
        new SpecialApprovePointsDialogView(new SpecialApprovePointsDialogViewModel(new SpecialApprovePointsModel(data, groupId), new Function2<StudentIntegral, ApiGroupRankPointsAdd.Operation, Unit>() {
            @Override
            public Unit invoke(@NonNull StudentIntegral data, @Nullable ApiGroupRankPointsAdd.Operation operation) {
                // The result is dropped once the activity is finishing; otherwise it goes to
                // updateRank only when the owning adapter is a CourseLeaderboardAdapter. Returning
                // null satisfies the Kotlin Unit return type.
                if (activity.isFinishing()) return null;
                if (adapter instanceof CourseLeaderboardAdapter) ((CourseLeaderboardAdapter) adapter).updateRank(data, operation);
                return null;
            }
        })).show(activity);
    }

}
