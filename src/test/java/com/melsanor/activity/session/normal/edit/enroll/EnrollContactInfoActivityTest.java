package com.melsanor.activity.session.normal.edit.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.ContactInfo;
import com.melsanor.util.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The enrolment form's contact fields: the teacher ticks the ones to ask and orders them; the name stays first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class EnrollContactInfoActivityTest {

    private Activity caller;
    private EnrollContactInfoActivity page;

    @Before
    public void setUp() {
        EnrollCreateActivity.contactCache = null;
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goEnrollContactInfo(caller, "501", null, null, "77", 3);
        Intent started = shadowOf(caller).getNextStartedActivity();
        page = Robolectric.buildActivity(EnrollContactInfoActivity.class, started).setup().visible().get();
    }

    @Test
    public void tickedFieldsGoBackToTheEnrolment() {
        ListView list = page.findViewById(R.id.listView);
        // Row 0 is the name (asked always), row 1 the mobile phone.
        list.getChildAt(1).findViewById(R.id.iv_check).performClick();
        page.finish();

        List<ContactInfo> asked = shadowOf(page).getResultIntent().getParcelableArrayListExtra("contact");
        List<String> keys = new ArrayList<>();
        for (ContactInfo info : asked) {
            keys.add(info.key);
        }
        assertEquals(List.of("username", "mobile"), keys);
        assertEquals(1, shadowOf(page).getResultCode());
    }

    @Test
    public void aFieldDroppedOntoTheNameLandsAfterIt() {
        List<ContactInfo> fields = page.adapter.getData();
        ContactInfo email = fields.get(2);
        page.drop(2, 0);
        assertEquals("username", fields.get(0).key);
        assertSame(email, fields.get(1));
    }
}
