package com.melsanor.pods.tools.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;
import com.melsanor.http.api.body.ApiGroupRankPointsAdd;
import com.melsanor.model.StudentIntegral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The course's teacher gives a student special-approve points on the leaderboard, and takes them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SpecialApprovePointsTest {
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
    public void givenPointsRaiseTheTotalsAndTakingMoreThanGivenFails() throws Exception {
        StudentIntegral sam = new StudentIntegral();
        sam.student_id = "1002";
        AtomicInteger updated = new AtomicInteger();
        AtomicInteger errors = new AtomicInteger();
        SpecialApprovePointsDialogViewModel dialog = new SpecialApprovePointsDialogViewModel(
                new SpecialApprovePointsModel(sam, "501"), (student, operation) -> kotlin.Unit.INSTANCE);

        // Sam learned two sessions of course 501 (20 points); 3 special points make 23.
        dialog.submit("3", () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE,
                () -> { updated.incrementAndGet(); return kotlin.Unit.INSTANCE; },
                () -> { errors.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        MainLooper.waitFor(() -> updated.get() == 1);
        assertEquals("23", sam.total_points);
        assertEquals(3f, sam.specialApprovePoints, 0f);

        dialog.setOperation(ApiGroupRankPointsAdd.Operation.MINUS);
        dialog.submit("5", () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE,
                () -> { updated.incrementAndGet(); return kotlin.Unit.INSTANCE; },
                () -> { errors.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        MainLooper.waitFor(() -> errors.get() == 1);
        assertTrue(updated.get() == 1 && "23".equals(sam.total_points));
    }
}
