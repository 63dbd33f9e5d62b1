/*
 * Shows the department member list and keeps it tied to the department chosen in the
 * activity-scoped MitaRenViewModel. On attach it fetches an activity-scoped
 * DepartmentMemberViewModel, copies the board's department id into it, and copies it again
 * whenever the department LiveData emits. Each data change wraps the member items with a header
 * and a footer and pushes the total member count back to MitaRenViewModel.
 */
package com.melsanor.mitaren.member;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.melsanor.mitaren.main.MitaRenViewModel;
import com.melsanor.mitaren.main.model.ManagedDepartmentList;
import com.melsanor.mitaren.member.model.DepartmentMember;
import com.melsanor.mitaren.member.model.DepartmentMemberPageLoader;
import com.melsanor.i18n.R;
import com.melsanor.widget.recycle.SimpleListPageAdapter;
import com.melsanor.widget.recycle.SimpleListPageFragment;

import app.mitaren.item.DepartmentMemberItem;

import java.util.ArrayList;
import java.util.List;

public class DepartmentMemberFragment extends SimpleListPageFragment<DepartmentMember, DepartmentMemberPageLoader, DepartmentMemberItem, DepartmentMemberViewModel> {

    @Override
    public void onDataChanged(List items) {
        // The header and footer are added only around a non-empty list. An empty result clears the
        // adapter entirely and leaves the member count unchanged.
        if (items != null && !items.isEmpty()) {
            List list = new ArrayList<>(items);
            // Index 0 holds the search header, so member items start at adapter position 1 and the
            // footer follows the last member.
            list.add(0, viewModel.getHeaderItem());
            list.add(viewModel.getFooter());
            adapter.setItems(list);
            MitaRenViewModel mitaRenViewModel = new ViewModelProvider(activity).get(MitaRenViewModel.class);
            mitaRenViewModel.getMemberCountLiveData().setValue(viewModel.getTotalCount());
        } else {
            adapter.setItems(new ArrayList<>());
        }
    }

    @Override
    public String getEmptyHint() {
        return getString(R.string.no_department_members);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Because this is scoped to the activity, DepartmentMemberHeaderViewHolder gets this same
        // instance when it asks ViewModelProvider(activity) for the same class.
        viewModel = new ViewModelProvider(activity).get(DepartmentMemberViewModel.class);

        MitaRenViewModel mitaRenViewModel = new ViewModelProvider(activity).get(MitaRenViewModel.class);
        LiveData<ManagedDepartmentList.Department> departmentLiveData = mitaRenViewModel.getDepartmentLiveData();
        // The id is set before observing. LiveData delivers its current value once the fragment is
        // started, and setDepartmentId then ignores the repeated equal id.
        viewModel.setDepartmentId(mitaRenViewModel.getDepartmentId());
        // The fragment is the lifecycle owner, so this observer is removed when the fragment is
        // destroyed. The department value is unused; the id is always read from the board view
        // model.
        departmentLiveData.observe(this, department -> onDepartmentChanged(mitaRenViewModel, department));
    }

    private void onDepartmentChanged(MitaRenViewModel mitaRenViewModel, ManagedDepartmentList.Department department) {
        viewModel.setDepartmentId(mitaRenViewModel.getDepartmentId());
    }

    public static Fragment newInstance() {
        return new DepartmentMemberFragment();
    }

    @Override
    public SimpleListPageAdapter createAdapter(Context context) {
        return new DepartmentMemberAdapter(activity);
    }

}
