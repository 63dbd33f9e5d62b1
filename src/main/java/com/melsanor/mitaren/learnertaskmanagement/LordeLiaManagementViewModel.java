/*
 * Holds the completion stats LiveData at activity scope. List pages set it after each non-empty
 * load, and LordeLiaManagementFragment observes it to fill its header and tab hints.
 */
package com.melsanor.mitaren.learnertaskmanagement;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaManagement;

public class LordeLiaManagementViewModel extends ViewModel {

    public final MutableLiveData<LordeLiaManagement.CompletionStats> statsData;

    public LordeLiaManagementViewModel() {
        statsData = new MutableLiveData<>();
    }

    public MutableLiveData<LordeLiaManagement.CompletionStats> getStatsData() {
        return statsData;
    }
}
