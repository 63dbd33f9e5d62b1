/*
 * Binds the student points leaderboard card for a group: the viewer's own rank and points, the
 * number of participants and the top three avatars. The GroupStudentRank passed to bindData fills
 * the card. The GroupData used for navigation and the two hide flags arrive through setters, so
 * they must be set before binding or clicking. Tapping the card opens the leaderboard, and tapping
 * the points row opens the viewer's points web page.
 */
package com.melsanor.adapter.item.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.StableUrl;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.adapter.item.base.Item;
import com.melsanor.bean.GroupStudentRank;
import com.melsanor.model.GroupData;
import com.melsanor.model.MyIntegral;
import com.melsanor.model.StudentIntegral;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.AvatarOrderLayout;

import java.util.List;

import app.span.NullSafeSpannableString;
import app.span.CenteredTextSpan;

public class GroupRankItem extends Item<GroupStudentRank> implements View.OnClickListener {

    public TextView peopleCountText, mineRankText, mineIntegralText;
    public AvatarOrderLayout firstAvatarLayout, secondAvatarLayout, thirdAvatarLayout;
    /**
     * The viewer's rank row is hidden only when isMineHidden and isRankHidden are both true;
     * isMineHidden is also handed to the leaderboard screen.
     */
    public boolean isMineHidden;
    public boolean isRankHidden;
    /**
     * Kept separate from the bound rank data; only the click handler uses it.
     */
    public GroupData groupData;

    public GroupRankItem(ViewGroup parent) {
        super(R.layout.adapter_group_rank, parent);
    }

    @Override
    public void bindListeners(Context context) {
        findViewById(R.id.cardView).setOnClickListener(this);
        findViewById(R.id.ll_mine_integral).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_mine_rank_hint)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.mine_rank) + XApplication.getTopContext().getString(com.melsanor.i18n.R.string.CommonColon));
        peopleCountText = findViewById(R.id.tv_people_count);
        mineRankText = findViewById(R.id.tv_mine_rank);
        mineIntegralText = findViewById(R.id.tv_mine_integral);

        // One drawable instance is shared by all three slots as their placeholder, and each slot
        // is given its podium position, 1 to 3, once here.
        Drawable emptyDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_group_student_rank_empty);
        firstAvatarLayout = findViewById(R.id.iv_avatar_1);
        firstAvatarLayout.setOrder(1);
        firstAvatarLayout.setEmptyDrawable(emptyDrawable);

        secondAvatarLayout = findViewById(R.id.iv_avatar_2);
        secondAvatarLayout.setOrder(2);
        secondAvatarLayout.setEmptyDrawable(emptyDrawable);

        thirdAvatarLayout = findViewById(R.id.iv_avatar_3);
        thirdAvatarLayout.setOrder(3);
        thirdAvatarLayout.setEmptyDrawable(emptyDrawable);
        ((TextView) findViewById(R.id.tv_integral)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.integral_board));
    }

    @Override
    public void bindData(int p, GroupStudentRank rank) {
        if (rank == null)
            return;
        if (isRankHidden && isMineHidden) {
            findViewById(R.id.group_rank_mine_rank_root).setVisibility(View.GONE);
            findViewById(R.id.ll_mine_integral).setVisibility(View.GONE);
        } else {
            findViewById(R.id.group_rank_mine_rank_root).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_mine_integral).setVisibility(View.VISIBLE);
            // rank.integral is read whenever either hide flag is false, so in that case the rank
            // data must carry it.
            MyIntegral integral = rank.integral;
            // A rank that parses to 0 means not ranked and is replaced by the not-on-the-list
            // text; otherwise the rank string is shown as received.
            mineRankText.setText(NumberUtil.parseInt(integral.rank) == 0 ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.not_yet_on_the_list) : integral.rank);
            // Points are parsed as a double and cast to long, which drops the fraction; for
            // example, "12.9" becomes 12 before number formatting for the current language.
            String integralText = NumberUtil.formatNumber((long) NumberUtil.parseDouble(integral.total_points), LanguageUtil.isLanguageChina());
            SpannableString span = new NullSafeSpannableString(integralText);
            // The span covers the whole string and is sized from the view's current text size.
            span.setSpan(new CenteredTextSpan(mineIntegralText.getTextSize()), 0, integralText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mineIntegralText.setText(span);
        }
        String peopleCountString;
        LanguageUtil.Language language = LanguageUtil.getLanguage();
        if (language == LanguageUtil.Language.English || language == LanguageUtil.Language.TH || language == LanguageUtil.Language.JP) {
            // 这些语言只显示数字
            peopleCountString = String.valueOf(rank.totalNum);
        } else {
            // Other languages pick the plural form of the people-count string for totalNum, so 1
            // and 25 can differ, and insert the number as text.
            peopleCountString = activity.getResources().
                    getQuantityString(com.melsanor.i18n.R.plurals.people_count_string_2, rank.totalNum, String.valueOf(rank.totalNum));
        }
        peopleCountText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.parentheses, peopleCountString));

        List<StudentIntegral> students = rank.students;
        // A null student list counts as empty. Slot i shows a student only when more than i
        // students exist; two students fill slots one and two and leave the third on its
        // placeholder. A null avatar becomes an empty string before it is passed on.
        int studentCount = students == null ? 0 : students.size();
        if (studentCount > 0) {
            String avatar = students.get(0).getAvatar(activity);
            if (avatar == null) avatar = "";
            firstAvatarLayout.setAvatar(avatar);
        } else {
            firstAvatarLayout.showEmptyAvatar();
        }
        if (1 < studentCount) {
            String avatar = students.get(1).getAvatar(activity);
            if (avatar == null) avatar = "";
            secondAvatarLayout.setAvatar(avatar);
        } else {
            secondAvatarLayout.showEmptyAvatar();
        }
        if (2 < studentCount) {
            String avatar = students.get(2).getAvatar(activity);
            if (avatar == null) avatar = "";
            thirdAvatarLayout.setAvatar(avatar);
        } else {
            thirdAvatarLayout.showEmptyAvatar();
        }
    }

    /**
     * 设置group数据
     */
    public void setGroupData(GroupData groupData) {
        this.groupData = groupData;
    }

    /**
     * 设置状态
     */
    public void setVisibilityFlags(boolean isMineHidden, boolean isRankHidden) {
        this.isMineHidden = isMineHidden;
        this.isRankHidden = isRankHidden;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cardView) {
            ActivityNavigator.goCourseLeaderboard(activity, groupData, 1, isMineHidden);
        } else if (id == R.id.ll_mine_integral) {
            // The points page URL is built from the group id, so without group data the tap does
            // nothing.
            if (groupData == null || groupData.groupInfo == null) {
                return;
            }
            String url = StableUrl.getGroupMyPointUrl(groupData.groupInfo.groupId);
            new UmuWebActivity.WebActivityBuilder(activity, url).open();
        }
    }
}
