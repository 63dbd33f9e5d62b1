/*
 * Adapts the paged LordeLiaPager for one status page. The setters write the status and the
 * department id into the pager, with the department id kept in its courseId field. Each loaded row
 * is wrapped together with that id, and getStats exposes the stats of the latest result.
 */
package com.melsanor.mitaren.learnertaskmanagement.list;

import com.melsanor.mitaren.learnertaskmanagement.list.model.LordeLiaStudentCompletionProgress;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaCompletionStatus;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaManagement;
import com.melsanor.widget.recycle.SimpleListPageViewModel;

import java.util.Objects;

import app.lordelia.LordeLiaProgressItem;

import app.galdevik.LordeLiaPager;

public class LordeLiaManagementListViewModel
        extends SimpleListPageViewModel<
        LordeLiaStudentCompletionProgress,
        LordeLiaPager,
        LordeLiaProgressItem
        > {

    public LordeLiaManagementListViewModel() {
        super(new LordeLiaPager());
    }

    @Override
    public LordeLiaProgressItem toItemModel(LordeLiaStudentCompletionProgress item) {
        // Each row is wrapped with the department id current at conversion time.
        return new LordeLiaProgressItem(model.courseId, item);
    }

    /**
     * Returns null until a result exists, or when the result is not a LordeLiaManagement.
     */
    public LordeLiaManagement.CompletionStats getStats() {
        if (model.result instanceof LordeLiaManagement) {
            return ((LordeLiaManagement) model.result).stats;
        }
        return null;
    }

    public void setStatus(LordeLiaCompletionStatus status) {
        // Only stores the status; unlike a department change, it triggers no reload.
        if (status == model.completionStatus) return;
        model.completionStatus = status;
    }

    public void setDepartmentId(String departmentId) {
        final String old = model.courseId;
        // Example: null to "d1" only stores the id; "d1" to "d2" resets, updates the list and
        // refreshes; "d2" to "d2" returns here.
        if (Objects.equals(departmentId, old)) return;
        model.courseId = departmentId;
        // the first assignment only sets the id; later changes reload the list
        if (old != null) {
            model.reset();
            updateList();
            refresh();
        }
    }
}
