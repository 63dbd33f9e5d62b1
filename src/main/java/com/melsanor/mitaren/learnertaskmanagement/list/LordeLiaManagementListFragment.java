/*
 * One list page for a single completion status. It reads the status from its arguments and hands
 * it to both a fragment-scoped list view model and the adapter. The department id comes from the
 * activity's MitaRenViewModel and is kept current through that model's department LiveData. Each
 * non-empty load is shown with a footer appended, and its stats are published to the shared
 * LordeLiaManagementViewModel.
 */
package com.melsanor.mitaren.learnertaskmanagement.list;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.melsanor.mitaren.learnertaskmanagement.LordeLiaManagementViewModel;
import com.melsanor.mitaren.learnertaskmanagement.list.model.LordeLiaStudentCompletionProgress;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaCompletionStatus;
import com.melsanor.mitaren.main.MitaRenViewModel;
import com.melsanor.mitaren.main.model.ManagedDepartmentList;
import com.melsanor.i18n.R;
import com.melsanor.widget.recycle.SimpleListPageAdapter;
import com.melsanor.widget.recycle.SimpleListPageFragment;

import java.util.ArrayList;
import java.util.List;

import app.lordelia.LordeLiaProgressItem;

import app.galdevik.LordeLiaPager;

public class LordeLiaManagementListFragment
        extends SimpleListPageFragment<
        LordeLiaStudentCompletionProgress,
        LordeLiaPager,
        LordeLiaProgressItem,
        LordeLiaManagementListViewModel> {

    public LordeLiaCompletionStatus status;

    public static Fragment newInstance(LordeLiaCompletionStatus status) {
        final Bundle args = new Bundle();
        // Stored under "status" so onCreate can restore it after the fragment is recreated.
        args.putSerializable("status", status);
        final Fragment fragment = new LordeLiaManagementListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDataChanged(List data) {
        if (data != null && !data.isEmpty()) {
            // The footer is added to a copy, so the list passed in is left unchanged.
            final List items = new ArrayList<>(data);
            items.add(viewModel.getFooter());
            adapter.setItems(items);
            // Every page with data writes to the same LiveData, so the header shows the stats of
            // whichever page loaded last.
            new ViewModelProvider(activity).get(LordeLiaManagementViewModel.class).getStatsData().setValue(viewModel.getStats());
        } else {
            // A null or empty result clears the list and publishes nothing, so the header keeps
            // the last stats it got.
            adapter.setItems(new ArrayList<>());
        }
    }

    @Override
    public String getEmptyHint() {
        return getString(R.string.no_department_members);
    }

    public final void onDepartmentChanged(MitaRenViewModel model, ManagedDepartmentList.Department d) {
        // The department object is ignored; the id is read again from the model.
        viewModel.setDepartmentId(model.getDepartmentId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            status = (LordeLiaCompletionStatus) arguments.getSerializable("status");
        }
        final FragmentActivity activity = getActivity();
        // Scoped to this fragment, so each status page keeps its own paging state.
        viewModel = new ViewModelProvider(this).get(LordeLiaManagementListViewModel.class);
        viewModel.setStatus(status);
        final MitaRenViewModel model = new ViewModelProvider(activity).get(MitaRenViewModel.class);
        final LiveData<ManagedDepartmentList.Department> liveData = model.getDepartmentLiveData();
        // Set before observing. When the observer later delivers the same id, setDepartmentId
        // returns early and triggers no reload.
        viewModel.setDepartmentId(model.getDepartmentId());
        liveData.observe(this, d -> onDepartmentChanged(model, d));
    }

    @Override
    public SimpleListPageAdapter createAdapter(Context context) {
        return new LordeLiaManagementListAdapter(activity, status);
    }

}
