package com.melsanor.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.library.base.XApplication;
import com.melsanor.zenvorio.bean.ZenvoRioInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The homework's points block shows each status as it comes, whatever status it showed before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class HomeworkPointsLayoutTest {

    private static ZenvoRioInfo info(int status, int balance) {
        ZenvoRioInfo info = new ZenvoRioInfo();
        info.status = status;
        info.balance = balance;
        return info;
    }

    @Test
    public void aNewStatusShowsWhatTheEarlierOneHidOrReddened() {
        HomeworkPointsLayout layout = new HomeworkPointsLayout(RuntimeEnvironment.getApplication());
        int balanceColor = layout.balanceView.getCurrentTextColor();
        layout.setData(info(2, 0));
        layout.setData(info(4, 120));
        assertEquals("120", layout.balanceView.getText().toString());
        assertEquals(balanceColor, layout.balanceView.getCurrentTextColor());
        assertEquals(View.VISIBLE, layout.noteView.getVisibility());
        assertEquals(View.VISIBLE, layout.actionView.getVisibility());
    }
}
