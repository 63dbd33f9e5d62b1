package com.melsanor.mitaren.learnertaskmanagement.list;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.library.base.XApplication;
import com.melsanor.mitaren.learnertaskmanagement.list.component.LordeLiaManagementCardViewHolder;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaCompletionStatus;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaManagement;
import com.melsanor.util.LoadState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.lordelia.LordeLiaProgressItem;

import java.util.ArrayList;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The board's learner-task tab: a department's learners who have tasks left, with the department's completion figures, and their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LordeLiaManagementListViewModelTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theLearnersWithTasksLeftAndTheDepartmentsFigures() throws Exception {
        LordeLiaManagementListViewModel model = new LordeLiaManagementListViewModel();
        model.setDepartmentId("d-sales");
        model.setStatus(LordeLiaCompletionStatus.INCOMPLETE);
        model.refresh();
        MainLooper.waitFor(() -> model.loadState.getValue() == LoadState.SUCCESS);

        assertEquals(2, model.dataList.getValue().size());
        LordeLiaProgressItem first = (LordeLiaProgressItem) model.dataList.getValue().get(0);
        assertEquals("Lee Learner", first.progress.userInfo.userName);
        assertEquals(0.25f, first.progress.completionRate, 0.001f);
        LordeLiaManagement.CompletionStats stats = model.getStats();
        assertEquals("3", stats.all);
        assertEquals("1", stats.completed);
        assertEquals("41.67%", stats.formatCompletionRate());

        // The tab's adapter binds the learner's row (its card holder's bindItem): rank, name and tasks done.
        LordeLiaManagementListAdapter adapter = new LordeLiaManagementListAdapter(
                Robolectric.buildActivity(AppCompatActivity.class).setup().get(), LordeLiaCompletionStatus.INCOMPLETE);
        adapter.setItems(new ArrayList<>(model.dataList.getValue()));
        FrameLayout list = new FrameLayout(adapter.context);
        LordeLiaManagementCardViewHolder row = (LordeLiaManagementCardViewHolder) adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("Lee Learner", row.nameLayout.getName());
        assertEquals(first.getTaskCountText(), row.completeCountView.getText().toString());
    }
}
