package com.melsanor.activity.expand.set;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupOuterStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The access settings page's choices for opening a course automatically. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class GroupAccessibilitySettingsActivityTest {

    /** An outer course cannot be opened to all: option 1 goes, the chosen-people option 3 stays. */
    @Test
    public void anOuterCourseLosesTheOpenToAllOption() {
        GroupAccessibilitySettingsActivity page = Robolectric.buildActivity(GroupAccessibilitySettingsActivity.class).get();
        page.groupData = new GroupData();
        page.groupData.groupInfo = new GroupInfo();
        page.groupData.groupInfo.outer_obj_status = new GroupOuterStatus();
        page.groupData.groupInfo.outer_obj_status.is_outer_obj = "1";

        assertEquals(Arrays.asList(3), page.filterPermissionOptions(Arrays.asList(0, 1, 3)));
    }
}
