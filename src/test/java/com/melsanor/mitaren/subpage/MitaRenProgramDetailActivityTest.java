package com.melsanor.mitaren.subpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.init.router.RouterInit;

import flutter.bridge2.DartChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;



/** A followed program's report on the department board: its Flutter page opens the program's own page on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class MitaRenProgramDetailActivityTest {

    private static Intent launched(String url) {
        RouterInit.init();
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        MitaRenProgramDetailActivity.Navigator.launch(board, url, "d1", "p9", "Onboarding");
        return shadowOf(board).getNextStartedActivity();
    }

    @Test
    public void theReportOpensTheProgramsPageWhenFlutterAsks() {
        Intent intent = launched("https://m.example/program/p9");
        assertEquals(MitaRenProgramDetailActivity.class.getName(), intent.getComponent().getClassName());
        DartChannel dart = DartChannel.connect(XApplication.getInstance());
        MitaRenProgramDetailActivity page = Robolectric.buildActivity(MitaRenProgramDetailActivity.class, intent).setup().get();

        dart.call("departmentProgramDetail");
        assertEquals("https://m.example/program/p9", shadowOf(page).getNextStartedActivity().getStringExtra("web_url"));
    }

    @Test
    public void aProgramWithoutAPageClosesTheReport() {
        DartChannel.connect(XApplication.getInstance());
        MitaRenProgramDetailActivity page = Robolectric.buildActivity(MitaRenProgramDetailActivity.class, launched("")).setup().get();
        assertTrue(page.isFinishing());
    }
}
