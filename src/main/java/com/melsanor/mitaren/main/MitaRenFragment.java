/*
 * Hosts the department board: a header with the department name and member count, and five tabbed
 * pages in a ViewPager2. The view model is taken from the activity in onAttach, so it exists
 * before onViewCreated observes its load state, department and member count. The load state
 * switches between the progress layout, an error view inflated when first needed, and the pager,
 * and the first success builds the tabs. Tapping the title opens a department picker, and the
 * chosen department goes back to the view model, whose LiveData then updates the header.
 */
package com.melsanor.mitaren.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.router3.RouterHelper;

import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.library.base.BaseFragment;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.melsanor.component.mitaren.R;
import com.melsanor.mitaren.assignment.AssignmentFragment;
import com.melsanor.mitaren.common.view.ViewPageAdapter;
import com.melsanor.mitaren.followingcourse.FollowingCourseFragment;
import com.melsanor.mitaren.learnertaskmanagement.LordeLiaManagementFragment;
import com.melsanor.mitaren.main.model.ManagedDepartmentList;
import com.melsanor.mitaren.member.DepartmentMemberFragment;
import com.melsanor.mitaren.program.ProgramFragment;
import com.melsanor.support.ui.widget.UMUTabLayout;
import com.melsanor.util.LoadState;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.widget.atomic.EmptyViewType;

import intentutil.ActivityResultHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MitaRenFragment extends BaseFragment {
    /**
     * These keys are shared by the picker's request parameters and its result map; KEY_DEPARTMENTS
     * is both sent and read back.
     */
    private static final String KEY_CAN_SELECT_COMPANY = "canSelectCompany";
    //是单选，确保只选中一个部门
    private static final String KEY_IS_SINGLE_CHOICE = "isSingleChoice";
    private static final String KEY_DEPARTMENTS = "departments";

    /**
     * onActivityResult uses this request code to pick out the department picker's result.
     */
    private static final int REQUEST_CODE_DEPARTMENTS = 1000;

    public View progressLayout;
    public ViewStub errorStub;
    /**
     * Stays null until the first FAILURE inflates the stub.
     */
    public View errorView;
    public TextView titleView;
    public ImageView switchIcon;
    public TextView memberCountView;
    public UMUTabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Stays null until the first SUCCESS, which is how onLoadStateChanged knows the tabs are not
     * built yet.
     */
    public ViewPageAdapter pageAdapter;

    public MitaRenViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_department_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout = view.findViewById(com.melsanor.support.ui.R.id.progressbar_layout);
        errorStub = view.findViewById(R.id.vs_department_board_error);
        titleView = view.findViewById(R.id.tv_department_title);
        switchIcon = view.findViewById(R.id.iv_department_switch);
        memberCountView = view.findViewById(R.id.tv_member_count);
        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);
        // Both are cleared for each new view, because the fragment instance can outlive its view.
        // Without this, a rebuilt view would keep the old view's error view and adapter and never
        // set up its own.
        errorView = null;
        pageAdapter = null;

        // The icon stays hidden until onDepartmentChanged reports a department.
        switchIcon.setVisibility(View.GONE);
        view.findViewById(R.id.l_department_title).setOnClickListener(this::onTitleClick);

        // The view model is tied to the activity, so state survives the fragment's view being
        // rebuilt. The observers are tied to the fragment's view.
        viewModel.getLoadStateLiveData().observe(getViewLifecycleOwner(), this::onLoadStateChanged);
        viewModel.getDepartmentLiveData().observe(getViewLifecycleOwner(), this::onDepartmentChanged);
        viewModel.getMemberCountLiveData().observe(getViewLifecycleOwner(), this::onMemberCountChanged);
        // A null state means this activity's view model has never loaded. On a rebuilt view the
        // existing state reaches the observers again, so no new request is made.
        if (viewModel.getLoadStateLiveData().getValue() == null) {
            viewModel.loadMitaRen();
        }
        PadLayoutUtil.adjustRootPad(view.findViewById(R.id.fl_department_board_body));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Scoping to getActivity() means the fragment's views share one view model instance, and
        // this runs before onViewCreated uses viewModel.
        viewModel = new ViewModelProvider(getActivity()).get(MitaRenViewModel.class);
    }

    /**
     * Runs as the stub's inflate listener. It fills the inflated layout with an error image, the
     * service-error text and a refresh button that reloads.
     */
    public final void bindErrorView(ViewStub stub, View inflated) {
        ImageView imageView = inflated.findViewById(com.melsanor.support.ui.R.id.iv_empty);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(EmptyViewType.Empty5.getImageId());
        TextView textView = inflated.findViewById(com.melsanor.support.ui.R.id.tv_empty);
        textView.setText(com.melsanor.i18n.R.string.service_error);
        TextView btnView = inflated.findViewById(com.melsanor.support.ui.R.id.bt_empty);
        btnView.setVisibility(View.VISIBLE);
        btnView.setText(com.melsanor.i18n.R.string.refresh);
        btnView.setOnClickListener(this::retryLoad);
    }

    public final void retryLoad(View view) {
        // A retry starts the whole load again, which first sets LOADING and so shows the progress
        // layout.
        viewModel.loadMitaRen();
    }

    public final void onLoadStateChanged(LoadState state) {
        // Updates that arrive while this fragment is detached are skipped.
        if (!isAdded()) {
            return;
        }
        // LOADING hides the error view and the pager. FAILURE shows the error view. Any other
        // state is treated as success.
        if (state == LoadState.LOADING) {
            progressLayout.setVisibility(View.VISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            viewPager.setVisibility(View.GONE);
        } else if (state == LoadState.FAILURE) {
            progressLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            if (errorView == null) {
                // The listener is set before inflate(), so bindErrorView runs during this one
                // inflation; later failures only make the same view visible.
                errorStub.setOnInflateListener(this::bindErrorView);
                errorView = errorStub.inflate();
            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {
            progressLayout.setVisibility(View.GONE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            // The tabs are created on the first success for each view only. Later successes just
            // show the pager again.
            if (pageAdapter == null) {
                // Fragments and titles are added in matching order, because the mediator looks up
                // each tab's text by its pager position (0 to 4).
                Context context = XApplication.getTopContext();
                List<Fragment> fragments = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                fragments.add(LordeLiaManagementFragment.newInstance());
                titles.add(context.getString(com.melsanor.i18n.R.string.all_learning_tasks_1));
                fragments.add(new AssignmentFragment());
                titles.add(context.getString(com.melsanor.i18n.R.string.followed_learning_tasks));
                fragments.add(FollowingCourseFragment.newInstance());
                titles.add(context.getString(com.melsanor.i18n.R.string.course));
                fragments.add(new ProgramFragment());
                titles.add(context.getString(com.melsanor.i18n.R.string.study_item_1));
                fragments.add(DepartmentMemberFragment.newInstance());
                titles.add(context.getString(com.melsanor.i18n.R.string.department_member));

                // The adapter is tied to this fragment, so the pages are child fragments of it.
                pageAdapter = new ViewPageAdapter(this, fragments);
                viewPager.setAdapter(pageAdapter);
                new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(titles.get(position))).attach();
            }
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    public final void openDepartmentSelector() {
        Map<String, Object> departmentInfo = viewModel.getDepartmentInfo();
        // An empty map means no department has loaded yet, so the picker is not opened.
        if (departmentInfo.isEmpty()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put(KEY_CAN_SELECT_COMPANY, true);
        params.put(KEY_IS_SINGLE_CHOICE, true);
        // The current department is sent as the only preselected entry of a single-choice list.
        List<Map<String, Object>> departments = new ArrayList<>();
        departments.add(departmentInfo);
        params.put(KEY_DEPARTMENTS, departments);
        RouterHelper.dispatchUri(activity, "umu://department/select", params, REQUEST_CODE_DEPARTMENTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, cancelled picks and a null intent are all ignored.
        if (requestCode == REQUEST_CODE_DEPARTMENTS && resultCode == Activity.RESULT_OK && data != null) {
            Object results = ActivityResultHelper.getActivityResult(data);
            if (results instanceof Map) {
                Map<String, Object> result = (Map<String, Object>) results;
                Object departmentsMap = result.get(KEY_DEPARTMENTS);
                // The result's departments value is converted to JSON and read back as a typed
                // Department list. Only the first entry is used, and a null or empty list changes
                // nothing.
                String departmentsStr = JsonUtil.object2Json(departmentsMap);
                List<ManagedDepartmentList.Department> departments = JsonUtil.Json2ListObject(departmentsStr, new TypeToken<List<ManagedDepartmentList.Department>>() {
                });
                if (departments != null && !departments.isEmpty()) {
                    ManagedDepartmentList.Department selectedDept = departments.get(0);
                    viewModel.selectDepartment(selectedDept);
                }
            }
        }
    }

    public final void onTitleClick(View view) {
        openDepartmentSelector();
    }

    /**
     * The department argument is not read; the name comes from the view model, which reads the
     * same LiveData, and requestLayout re-measures the title for the new text.
     */
    public final void onDepartmentChanged(ManagedDepartmentList.Department department) {
        titleView.setText(viewModel.getDepartmentName());
        switchIcon.setVisibility(View.VISIBLE);
        titleView.requestLayout();
    }

    public final void onMemberCountChanged(Integer count) {
        // A null count clears the text. This happens when a picked department has no member count
        // yet, until its members finish loading.
        String statsText = count == null ? null : XApplication.getTopContext().getString(com.melsanor.i18n.R.string.members_count, count);
        memberCountView.setText(statsText);
    }
}
