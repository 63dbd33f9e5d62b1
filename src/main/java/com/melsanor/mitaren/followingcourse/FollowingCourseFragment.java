/*
 * Screen listing the courses the user follows within the department chosen in MitaRenViewModel.
 * onAttach takes both view models from the activity, seeds and tracks the department id, mirrors
 * loading onto the activity's progress bar and starts refreshing; onDetach stops the refresh. The
 * empty-state button, the floating button and openGroupList all lead to the department's group
 * list. The adapter reports pin changes and unfollow requests back through Callback2, and both are
 * forwarded to the view model.
 */
package com.melsanor.mitaren.followingcourse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melsanor.dao.Teacher;
import com.melsanor.mitaren.common.view.FabController;
import com.melsanor.mitaren.main.MitaRenViewModel;
import com.melsanor.mitaren.main.model.ManagedDepartmentList;
import com.melsanor.i18n.R;
import com.melsanor.widget.recycle.SimpleListPageAdapter;
import com.melsanor.widget.recycle.SimpleListPageFragment;

import callback.Callback2;
import feedmodel.FeedData;
import feed.FeedList;
import app.feed.FeedItemWrapper;
import ui.progress.ProgressIndicator;
import app.router3.RouterHelper;

import java.util.HashMap;

public class FollowingCourseFragment extends SimpleListPageFragment<FeedData, FeedList, FeedItemWrapper, FollowingCourseViewModel> implements Callback2 {

    /**
     * Created with the fragment and installed on the list in onViewCreated. onResume and
     * onHiddenChanged ask it to show its current state again.
     */
    public final FabController fabController = new FabController();

    public static Fragment newInstance() {
        return new FollowingCourseFragment();
    }

    @Override
    public String getEmptyContent() {
        return getString(R.string.no_followed_hint, getString(R.string.courses));
    }

    @Override
    public String getEmptyHint() {
        return getString(R.string.no_followed, getString(R.string.courses));
    }

    @Override
    public String getEmptyButtonText() {
        // Gives no button text when the teacher is not subscribed; otherwise it gives the
        // add_followed label.
        if (!Teacher.subscribeInMitaRen()) {
            return null;
        }
        return getString(R.string.add_followed);
    }


    /**
     * The department argument is ignored. The id is read again from the shared view model, so the
     * value passed on is that model's current one.
     */
    public final void onDepartmentChanged(MitaRenViewModel mitaRenViewModel, ManagedDepartmentList.Department department) {
        viewModel.setDepartmentId(mitaRenViewModel.getDepartmentId());
    }

    @Override
    public SimpleListPageAdapter createAdapter(Context context) {
        return new FollowingCourseAdapter(activity, this);
    }

    @Override
    public void onEmptyClick() {
        openGroupList();
    }

    /**
     * Routes to the group list, passing the view model's current department id under the
     * departmentId key.
     */
    private void openGroupList() {
        final HashMap<String, Object> map = new HashMap<>(2);
        map.put("departmentId", viewModel.getDepartmentId());
        RouterHelper.openUriWithParams(activity, "umu://platformManage/department/hot/group/list", map);
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Both view models are scoped to the activity, so other fragments of the same activity
        // share these instances and their department id.
        viewModel = new ViewModelProvider(activity).get(FollowingCourseViewModel.class);
        MitaRenViewModel mitaRenViewModel = new ViewModelProvider(activity).get(MitaRenViewModel.class);
        LiveData<ManagedDepartmentList.Department> departmentLiveData = mitaRenViewModel.getDepartmentLiveData();
        // The id is set before observing so the first load already has it. The observer below then
        // applies later department changes.
        viewModel.setDepartmentId(mitaRenViewModel.getDepartmentId()); // 初始下直接置
        // These observers use this fragment as owner, so they are removed when this fragment
        // is destroyed.
        departmentLiveData.observe(this, department -> {
            onDepartmentChanged(mitaRenViewModel, department);
        });
        // Progress is shown only when the host activity implements ProgressIndicator; otherwise
        // loading changes have no visible effect here.
        viewModel.getLoading().observe(this, loading -> {
            if (activity instanceof ProgressIndicator) {
                if (loading) {
                    ((ProgressIndicator) activity).showProgressBar();
                } else {
                    ((ProgressIndicator) activity).hideProgressBar();
                }
            }
        });
        // Refresh starts once per attach and is paired with stopRefresh in onDetach.
        viewModel.startRefresh();
    }

    @CallSuper
    @Override
    public void onDetach() {
        viewModel.stopRefresh();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The floating button is shown again only when the fragment becomes visible, not when it
        // is hidden.
        if (!hidden) fabController.showCurrent();
    }


    @Override
    public void onResume() {
        super.onResume();
        fabController.showCurrent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout rootLayout = view.findViewById(com.melsanor.componentffmpeg2.R.id.l_list_root);
        // The click handler is assigned before install hands the controller the list root and the
        // recycler view.
        fabController.onClick = (v) -> onFabClicked(v);
        fabController.install(rootLayout, recyclerView);
    }

    public final void onFabClicked(View v) {
        openGroupList();
    }


    @Override
    public void onStatusChanged(boolean nextStatus, String contentId) {
        // Forwards the new pin state for contentId to the view model.
        viewModel.setTop(nextStatus, contentId);
    }

    @Override
    public void remove(String contentId) {
        // Unfollowing needs confirmation. Only the positive button calls onUnfollowConfirmed, and
        // the negative button triggers no unfollow.
        new MaterialDialog.Builder(activity)
                .title(getString(R.string.unfollow))
                .content(getString(R.string.unfollow_course_content))
                .positiveText(getString(R.string.unfollow))
                .negativeText(getString(R.string.not_canceled))
                .onPositive((dialog, which) -> onUnfollowConfirmed(contentId, dialog, which))
                .show();
    }

    /**
     * dialog and which are unused; only contentId reaches the view model.
     */
    public final void onUnfollowConfirmed(String contentId, MaterialDialog dialog, DialogAction which) {
        viewModel.unfollow(contentId);
    }

}
