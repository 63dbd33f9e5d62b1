/*
 * Android screen that shows one group's students, with a leaderboard header above the student
 * list. onIntentEvent takes the GroupData out of CacheHolder using the intent's "large_data_id"
 * and reads groupId from it. onCreate builds a GroupStudentPresenter for that groupId. The
 * presenter reports back through updateMembers, onRankDataLoaded, showContent and finishLoading.
 * Header views are created in initHeaderView and may not exist yet when data arrives, so every
 * binding method checks for null views and re-reads the stored fields. The tabs pick rankType 1 to
 * 4, and rank replies for any other type are dropped.
 */
package com.melsanor.activity.course.display.student;

import app.session.host.CacheHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.ImmutableMap;
import com.library.base.BaseActivity;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.adapter.GroupStudentAdapter;
import com.melsanor.business.common.view.user.AvatarLayout;
import com.melsanor.business.common.view.user.NameLayout;
import com.melsanor.business.widget.recycle.MultiRecyclerLayout;
import com.melsanor.constants.ShareHelper;
import com.melsanor.model.GroupColor;
import com.melsanor.model.GroupData;
import com.melsanor.model.StudentIntegral;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.NavigationUtil;

import app.event.NameCount;

import app.navigation2.UmuTextButtonItem;

import app.router2.FlutterRouter;

import app.util.screen.DensityUtils;
import app.util.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import groupstudent.GroupStudentPresenter;
import groupstudent.GroupStudentView;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupStudentActivity extends BaseActivity implements GroupStudentView,
		SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {

	/**
	 * Read from the cached group data in onIntentEvent; used for the theme, the presenter, the
	 * NameCount event filter and the rank-hide settings route.
	 */
	public String groupId;

	/**
	 * Taken out of CacheHolder; onDestroy puts it back under the same intent id when the activity
	 * is being recreated for a configuration change.
	 */
	public GroupData groupData;

	public MultiRecyclerLayout recyclerLayout;
	public GroupStudentAdapter adapter;

	public TextView countText;
	public TextView headerMoreText;
	public GroupStudentPresenter presenter;
	/**
	 * Leaderboard kind, 1 to 4, matching the tab position plus one; every rank load passes it, and
	 * replies carrying another type are ignored.
	 */
	public int rankType;

	/**
	 * Count shown in the rank-people row; it comes from the rank reply, not from the member list,
	 * so it can differ from studentTotal.
	 */
	public int studentCount;
	/**
	 * Raw list of StudentIntegral; items 0 to 3 fill the four rank cards and items from index 4 on
	 * become the small avatars in the rank-people row.
	 */
	public List topStudents;
	public List members;

	/**
	 * studentTotal, sortOrder and filterType are stored by updateMembers and forwarded unchanged
	 * to the student-data screen from onClick.
	 */
	public int studentTotal;
	public int sortOrder;
	public int filterType;

	/**
	 * These stay null until addRankViews inflates them; bindTopRanks checks only firstRankView,
	 * because all four are set together.
	 */
	public View firstRankView;
	public View secondRankView;
	public View thirdRankView;
	public View fourthRankView;

	/**
	 * Set by initRankPeopleViews; updateRankPeople does nothing while rankPeopleLayout is null.
	 */
	public LinearLayout rankPeopleLayout;
	public LinearLayout rankAvatarLayout;
	public TextView rankCountText;
	public TextView rankCountHintText;

	/**
	 * Opens the rank-hide settings with request code 1000, which onActivityResult matches to
	 * reload the data; returning true consumes the menu click.
	 */
	private boolean openRankHideSettings(MenuItem item) {
		FlutterRouter.routeUrl(this, "umu://setting/group/rank-hide-member",
				ImmutableMap.<String, Object>builder().put("objId", groupId).put("objType", Integer.valueOf(2)).build(), 1000, null);
		return true;
	}

	public void openInviteStudent() {
		ShareHelper.shareGroup(activity, groupData, true);
	}

	/**
	 * Stores the values before touching any views, so a header built later by initHeaderView still
	 * shows the same count and link visibility.
	 */
	@Override
	public void updateMembers(int count, int order, int status, List data) {
		this.studentTotal = count;
		this.sortOrder = order;
		this.filterType = status;
		this.members = data;

		if (countText != null) {
			countText.setText(getString(com.melsanor.i18n.R.string.parentheses, String.valueOf(count)));
		}

		if (adapter != null) {
			adapter.setStudents(data);
		}

		if (headerMoreText != null) {
			// The "watch all" link is shown only when the member list is non-null and non-empty.
			headerMoreText.setVisibility(members != null && !members.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showContent() {
		recyclerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Guards against stale replies: if the user moves from tab 1 to tab 2 before the type-1 reply
	 * arrives, rankType is already 2 and that reply is dropped.
	 */
	@Override
	public void onRankDataLoaded(int type, int studentCount, List topStudentList) {
		if (rankType != type) {
			return;
		}
		this.studentCount = studentCount;
		this.topStudents = topStudentList;
		updateRankPeople();
		bindTopRanks();
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void initData() {
		super.initData();
		rankType = 1;
		presenter.loadData(true, rankType);
	}

	/**
	 * The footer link shares its click path with the header link and leads to the student-data
	 * screen.
	 */
	public void initFooterView(View footerView) {
		TextView moreText = footerView.findViewById(R.id.tv_footer_more);
		moreText.setText(getString(com.melsanor.i18n.R.string.watch_all));
		moreText.setOnClickListener(this);
	}

	/**
	 * Tabs are added in a fixed order whose positions onTabSelected maps to rank types, so
	 * reordering them means changing that switch too.
	 */
	public void initHeaderView(View headerView) {
		TextView titleText = headerView.findViewById(R.id.tv_student_count_title);
		titleText.setText(getString(com.melsanor.i18n.R.string.course_show_student));

		UMUTabLayout tabLayout = headerView.findViewById(R.id.tabs);
		TabLayout.Tab tabIntegral = tabLayout.newTab();
		tabIntegral.setText(getString(com.melsanor.i18n.R.string.board_integral));
		tabLayout.addTab(tabIntegral);

		TabLayout.Tab tabTask = tabLayout.newTab();
		tabTask.setText(getString(com.melsanor.i18n.R.string.board_complete));
		tabLayout.addTab(tabTask);

		TabLayout.Tab tabStar = tabLayout.newTab();
		tabStar.setText(getString(com.melsanor.i18n.R.string.board_excellent));
		tabLayout.addTab(tabStar);

		TabLayout.Tab tabPoints = tabLayout.newTab();
		tabPoints.setText(getString(com.melsanor.i18n.R.string.board_positive));
		tabLayout.addTab(tabPoints);

		// Scrollable tabs are used only for these four languages; every other language keeps the
		// default mode, with the padding cleared.
		if (LanguageUtil.getLanguage() == LanguageUtil.Language.ES || LanguageUtil.getLanguage() == LanguageUtil.Language.English || LanguageUtil.getLanguage() == LanguageUtil.Language.JP || LanguageUtil.getLanguage() == LanguageUtil.Language.TH) {
			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		} else {
			tabLayout.setPaddingRelative(0, 0, 0, 0);
		}
		tabLayout.addOnTabSelectedListener(this);

		// Both helpers bind from the current topStudents, so rank data that arrived before the
		// header was built still shows.
		addRankViews(headerView);

		initRankPeopleViews(headerView);

		countText = headerView.findViewById(R.id.tv_student_count);
		// Shows the stored studentTotal, which stays 0 until the first updateMembers call.
		countText.setText(getString(com.melsanor.i18n.R.string.parentheses, String.valueOf(studentTotal)));

		headerMoreText = headerView.findViewById(R.id.tv_header_more);
		String str = getString(com.melsanor.i18n.R.string.watch_all) + getString(com.melsanor.i18n.R.string.single_arrow);
		headerMoreText.setText(str);
		headerMoreText.setVisibility(members == null || members.isEmpty() ? View.GONE : View.VISIBLE);
		headerMoreText.setOnClickListener(this);

		TextView inviteText = headerView.findViewById(R.id.tv_invite);
		inviteText.setText(getString(com.melsanor.i18n.R.string.invite_student));
		inviteText.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		super.initListener();
		recyclerLayout.setOnRefreshListener(this);
	}

	/**
	 * The list starts hidden and becomes visible only when the presenter calls showContent.
	 */
	@Override
	public void initView()
	{
		super.initView();

		installDefaultToolbar(com.melsanor.support.ui.R.id.appBarLayout);
		//左上角的按钮
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbarBuilder.setTitle(getString(com.melsanor.i18n.R.string.all_student_title));

		recyclerLayout = findViewById(R.id.recyclerLayout);

		adapter = new GroupStudentAdapter(this);
		recyclerLayout.setAdapter(adapter);
		recyclerLayout.setVisibility(View.GONE);

	}


	@Override
	public boolean isWhiteTheme() {
		return GroupColor.isWhiteTheme(groupId);
	}

	@Override
	public void finishLoading() {
		// Ends the pull-to-refresh indicator once a load has finished.
		recyclerLayout.stopRefreshing();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			presenter.loadData(true, rankType);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		// The rank-people row and its "watch" link open the leaderboard for the rank type
		// currently selected.
		if (id == R.id.ll_rank_people || id == R.id.tv_watch_rank) {
			NavigationUtil.goCourseLeaderboard(activity, groupData, rankType, false);
		} else if (id == R.id.tv_header_more || id == R.id.tv_footer_more) {
			// Passes on the total, sort order and filter last received in updateMembers.
			NavigationUtil.goStudentDataManage(activity, groupId, 0, studentTotal, sortOrder, filterType);
		} else if (id == R.id.tv_invite) {
			openInviteStudent();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter keeps whatever groupId is set at this point, so the group data has to be
		// read from the intent before this runs.
		presenter = new GroupStudentPresenter(groupId);
		presenter.attachView(this);
		setContentView(R.layout.activity_multi_state_recyclerview);
		PadLayoutUtil.applyScrollInsets(recyclerLayout);
		// Registration here is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		toolbarBuilder.setMenu(menu).clear();
		// The toolbar gets a single text item that opens the rank-hide settings.
		UmuTextButtonItem item = new UmuTextButtonItem(getString(com.melsanor.i18n.R.string.rank_leaderboard_display_settings), this::openRankHideSettings);
		toolbarBuilder.addItem(item).apply();
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isChangingConfigurations()) {
			// Puts the data back under the same id so that onIntentEvent in the recreated instance
			// can take it again.
			CacheHolder.getInstance().putGroupData(getIntent().getIntExtra("large_data_id", 0), groupData);
		}
		this.presenter.detachView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NameCount event) {
		// Applies only to events whose name equals this group's id; it updates the cached
		// groupInfo's publish state in place.
		if (groupId != null && groupId.equals(event.name) && groupData != null) {
			if (groupData.groupInfo != null) {
				groupData.groupInfo.setPublishState(event.count);
			}
		}
	}

	@Override
	public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        // A missing extra falls back to id 0.
        int dataId = intent.getIntExtra("large_data_id", 0);
        groupData = CacheHolder.getInstance().takeGroupData(dataId);

        if (groupData != null && groupData.groupInfo != null) {
            groupId = groupData.groupInfo.groupId;
			GroupColor.installGroupTheme(this, groupId);
        } else {
            // Without group data or its groupInfo the screen cannot work, so it closes.
            finish();
        }
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads with the flag set to false and keeps the current rank type.
		presenter.loadData(false, rankType);
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// rank types follow the tab order, starting at 1
		switch (tab.getPosition()) {
			case 0:
				rankType = 1;
				break;

			case 1:
				rankType = 2;
				break;

			case 2:
				rankType = 3;
				break;

			case 3:
				rankType = 4;
				break;
		}
		// Reloads only the leaderboard; the member list is not refreshed. A position outside 0 to
		// 3 leaves rankType as it was.
		presenter.loadRankData(true, rankType, null);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	/**
	 * A null student shows the empty placeholder; otherwise it fills in the avatar, the name with
	 * its medal icon, and the score formatted by NumberUtil.getExamScore.
	 */
	public final void bindRankItem(StudentIntegral student, View view) {
		if (view == null) {
			return;
		}
		if (student == null) {
			view.findViewById(R.id.rl_empty_rank).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rl_fill_rank).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.rl_empty_rank).setVisibility(View.GONE);
			view.findViewById(R.id.rl_fill_rank).setVisibility(View.VISIBLE);

			((AvatarLayout) view.findViewById(R.id.iv_fill_rank_avatar))
					.setAvatarWithMedal(student.getAvatar(activity),
							com.library.util.NumberUtil.parseInt(student.getStudentId()),
							student.getLevel(), student.isShowAchievement());

			((NameLayout) view.findViewById(R.id.tv_fill_rank_name))
					.setNameWithIcon(student.getName(activity),
							student.getMedalRId(), student.isShowAchievement());

			((TextView) view.findViewById(R.id.tv_fill_rank_score)).setText(NumberUtil.getExamScore(student.total_points));
		}
	}

	/**
	 * Slot i gets topStudents[i], or null when the list is shorter; for example, with two students
	 * the third and fourth cards show their empty state.
	 */
	public final void bindTopRanks() {
		if (firstRankView == null) {
			return;
		}
		if (topStudents == null) {
			// Replaces a null list with an empty one, so that the size checks below do not need a
			// null check.
			topStudents = new ArrayList<>();
		}

		StudentIntegral student = topStudents.size() > 0 ? (StudentIntegral) topStudents.get(0) : null;
		bindRankItem(student, firstRankView);

		student = topStudents.size() > 1 ? (StudentIntegral) topStudents.get(1) : null;
		bindRankItem(student, secondRankView);

		student = topStudents.size() > 2 ? (StudentIntegral) topStudents.get(2) : null;
		bindRankItem(student, thirdRankView);

		student = topStudents.size() > 3 ? (StudentIntegral) topStudents.get(3) : null;
		bindRankItem(student, fourthRankView);
	}

	public final void updateRankPeople() {
		if (rankPeopleLayout != null) {
			if (topStudents == null) {
				topStudents = new ArrayList<>();
			}
			if (topStudents.isEmpty()) {
				rankPeopleLayout.setVisibility(View.GONE);
			} else {
				rankPeopleLayout.setVisibility(View.VISIBLE);
				rankCountText.setText(String.valueOf(studentCount));
				// Both the count and the plural hint come from studentCount, not from the size of
				// the list.
				rankCountHintText.setText(getResources().getQuantityString(com.melsanor.i18n.R.plurals.rank_count_no_number, studentCount));

				// Clears old avatars first, so that switching tabs does not stack avatars from the
				// previous ranking.
				rankAvatarLayout.removeAllViews();
				final int rankCount = topStudents.size();
				if (rankCount > 4) {
					// Runs only when there are more than four students. Posting puts the call in a
					// later main-thread message; addRankAvatars reads the measured width, which
					// stays 0 until the layout has been measured.
					getHandler().post(() -> addRankAvatars(rankCount));
				}
			}
		}
	}

	public final void addRankViews(View headerView) {
		// Each card is fixed to 160dp only if half the screen, minus 48dp, is wider than that. On
		// a 360dp screen, (360-48)/2 = 156 is not wider, so the cards keep their layout width; on
		// a 400dp screen, 176 is wider, so each card is set to 160dp.
		int minEffectiveWidth = DensityUtils.dpToPx(activity, 160.0F);
		int displayWidth = ScreenUtil.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 48.0F);

		boolean effective = (displayWidth / 2) > minEffectiveWidth;

		LinearLayout topLayout = headerView.findViewById(R.id.ll_rank_top);
		// Four copies of the same partial are inflated: the first and second go in the top row,
		// the third and fourth in the bottom row, each with its own medal icon.
		View viewRank = LayoutInflater.from(activity).inflate(R.layout.partial_group_student_rank, topLayout, false);

		TextView tinyText = viewRank.findViewById(R.id.tiny_data_title_stance);
		tinyText.setText(getString(com.melsanor.i18n.R.string.tiny_data_title_stance));

		firstRankView = viewRank.findViewById(R.id.fl_rank);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) firstRankView.getLayoutParams();
		if (effective) {
			rlp.width = minEffectiveWidth;
		}
		// The first and third cards are pushed to the end of their row.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
		((ImageView) viewRank.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_first);
		topLayout.addView(viewRank);


		viewRank = LayoutInflater.from(activity).inflate(R.layout.partial_group_student_rank, topLayout, false);
		tinyText = viewRank.findViewById(R.id.tiny_data_title_stance);
		tinyText.setText(getString(com.melsanor.i18n.R.string.tiny_data_title_stance));

		secondRankView = viewRank.findViewById(R.id.fl_rank);
		rlp = (RelativeLayout.LayoutParams) secondRankView.getLayoutParams();
		if (effective) {
			rlp.width = minEffectiveWidth;
		}
		((ImageView) viewRank.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_second);
		topLayout.addView(viewRank);


		LinearLayout bottomLayout = headerView.findViewById(R.id.ll_rank_bottom);
		viewRank = LayoutInflater.from(activity).inflate(R.layout.partial_group_student_rank, topLayout, false);
		tinyText = viewRank.findViewById(R.id.tiny_data_title_stance);
		tinyText.setText(getString(com.melsanor.i18n.R.string.tiny_data_title_stance));

		thirdRankView = viewRank.findViewById(R.id.fl_rank);
		rlp = (RelativeLayout.LayoutParams) thirdRankView.getLayoutParams();
		if (effective) {
			rlp.width = minEffectiveWidth;
		}
		rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
		((ImageView) viewRank.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_third);
		bottomLayout.addView(viewRank);

		viewRank = LayoutInflater.from(activity).inflate(R.layout.partial_group_student_rank, topLayout, false);
		tinyText = viewRank.findViewById(R.id.tiny_data_title_stance);
		tinyText.setText(getString(com.melsanor.i18n.R.string.tiny_data_title_stance));

		fourthRankView = viewRank.findViewById(R.id.fl_rank);
		rlp = (RelativeLayout.LayoutParams) fourthRankView.getLayoutParams();
		if (effective) {
			rlp.width = minEffectiveWidth;
		}
		((ImageView) viewRank.findViewById(R.id.iv_rank)).setImageResource(R.drawable.ic_rank_fourth);
		bottomLayout.addView(viewRank);

		// Binds any rank data already received into the new cards.
		bindTopRanks();
	}

	public final void initRankPeopleViews(View headerView) {
		rankPeopleLayout = headerView.findViewById(R.id.ll_rank_people);
		rankAvatarLayout = headerView.findViewById(R.id.ll_rank_people_avatar);
		rankCountText = headerView.findViewById(R.id.tv_rank_people_count);
		rankCountHintText = headerView.findViewById(R.id.tv_rank_people_count_hint);
		TextView watchText = headerView.findViewById(R.id.tv_watch_rank);
		watchText.setText(getString(com.melsanor.i18n.R.string.watch) + getString(com.melsanor.i18n.R.string.single_arrow));
		rankPeopleLayout.setOnClickListener(this);
		watchText.setOnClickListener(this);
		// Shows or hides the row right away from the data already stored.
		updateRankPeople();
	}

	public final void addRankAvatars(int rankCount) {
		// Takes only the students after the top four.
		List avatars = topStudents.subList(4, rankCount);
		int width = rankAvatarLayout.getMeasuredWidth();
		int marginDp = 6;
		int marginPx = DensityUtils.dpToPx(activity, marginDp);
		int imageDp = 32 + 5;
		int imagePx = DensityUtils.dpToPx(activity, imageDp);

		// Each avatar takes its 6dp margin plus 37dp. At a density of 2 that is 12 + 74 = 86px, so
		// a 500px-wide row fits 5 avatars; with only 3 extra students, the minimum below gives 3.
		// A width of 0 gives none.
		int maxSize = width / (marginPx + imagePx);
		int computeRank = Math.min(maxSize, avatars.size());

		for (int i = 0; i < computeRank; ++i) {
			StudentIntegral student = (StudentIntegral) avatars.get(i);
			if (student == null) {
				// A null entry is skipped but still uses up one of the computed slots.
				continue;
			}

			AvatarLayout leaderAvatarLayout = new AvatarLayout(activity);
			leaderAvatarLayout.setAvatarWithMedal(student.getAvatar(activity), NumberUtil.parseInt(student.getStudentId()), student.getLevel(), student.isShowAchievement());

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imagePx, imagePx);
			lp.setMarginStart(marginPx);
			rankAvatarLayout.addView(leaderAvatarLayout, lp);
		}

	}
}
