/*
 * Keeps the selected department, its member count and the board's load state in LiveData that
 * outlives the fragment's view. loadMitaRen fetches the members and then copies the repository's
 * department and total count into the LiveData before setting SUCCESS, so observers already have
 * both when the pager appears. selectDepartment switches departments: it uses the count the
 * department carries, or loads the count when it is missing. Failures in either path set FAILURE.
 */
package com.melsanor.mitaren.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import com.melsanor.mitaren.main.model.ManagedDepartmentList;
import com.melsanor.mitaren.main.model.ManagedDepartmentLoader;
import com.melsanor.util.LoadState;

import java.util.HashMap;
import java.util.Map;

public class MitaRenViewModel extends ViewModel {
    public final ManagedDepartmentLoader repository = new ManagedDepartmentLoader();

    public final MutableLiveData<ManagedDepartmentList.Department> departmentLiveData = new MutableLiveData<>();
    public final MutableLiveData<LoadState> loadStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> memberCountLiveData = new MutableLiveData<>();

    public MutableLiveData<ManagedDepartmentList.Department> getDepartmentLiveData() {
        return departmentLiveData;
    }

    /**
     * Returns an empty string while no department is selected; getDepartmentName works the same
     * way.
     */
    public String getDepartmentId() {
        ManagedDepartmentList.Department selectedDepartment = departmentLiveData.getValue();
        if (selectedDepartment == null) {
            return "";
        }
        return selectedDepartment.id;
    }

    public String getDepartmentName() {
        ManagedDepartmentList.Department selectedDepartment = departmentLiveData.getValue();
        if (selectedDepartment == null) {
            return "";
        }
        return selectedDepartment.name;
    }

    /**
     * An empty map means no department is selected, and the fragment checks for that before
     * opening the picker.
     */
    public Map getDepartmentInfo() {
        Map<String, Object> params = new HashMap<>();
        ManagedDepartmentList.Department department = departmentLiveData.getValue();
        if (department != null) {
            params.put("id", department.id);
            params.put("name", department.name);
        }
        return params;
    }

    public MutableLiveData<LoadState> getLoadStateLiveData() {
        return loadStateLiveData;
    }

    public MutableLiveData<Integer> getMemberCountLiveData() {
        return memberCountLiveData;
    }

    public void loadMitaRen() {
        // LOADING is set at once, before the request starts, so the progress layout shows straight
        // away.
        loadStateLiveData.setValue(LoadState.LOADING);
        repository.loadMembers().subscribe(new NoOpConsumer() {
            @Override
            public void accept(Object o) {
                // Values are read from the repository's fields only after loadMembers emits, and
                // the state is set last so the header is filled before SUCCESS.
                departmentLiveData.setValue(repository.department);
                memberCountLiveData.setValue(repository.totalCount);
                loadStateLiveData.setValue(LoadState.SUCCESS);
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                // The failure state is set first, and then the base consumer's own handling runs.
                loadStateLiveData.setValue(LoadState.FAILURE);
                return super.onInterceptHandleException(errorInfo);
            }
        });
    }

    public void selectDepartment(ManagedDepartmentList.Department department) {
        // Picking the department that is already selected changes nothing, because
        // Department.equals decides what counts as the same department.
        if (!department.equals(departmentLiveData.getValue())) {
            departmentLiveData.setValue(department);
            // This may be null, which clears the count text until the members load below sets it.
            memberCountLiveData.setValue(department.memberCount);
            if (department.memberCount != null) {
                // A known count is copied into the repository, so its department and totalCount
                // match the new selection.
                repository.department = department;
                repository.totalCount = department.memberCount;
            }
            if (department.memberCount == null) {
                repository.loadDepartmentMembers(department).subscribe(new NoOpConsumer() {
                    @Override
                    public void accept(Object o) {
                        memberCountLiveData.setValue(repository.totalCount);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfo) {
                        // A failure here sets the whole board to FAILURE, which hides the pager
                        // even though a department is already selected.
                        loadStateLiveData.setValue(LoadState.FAILURE);
                        return super.onInterceptHandleException(errorInfo);
                    }
                });
            }
        }
    }
}
