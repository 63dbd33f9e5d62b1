package com.melsanor.activity.session.normal.edit.enroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.ContactInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One contact field of the enrolment form: its placeholder and required flag, changed there, go back to the form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class EnrollSingleContactInfoActivityTest {

    @Test
    public void theChangedFieldGoesBackToTheForm() {
        ContactInfo phone = new ContactInfo();
        phone.key = "mobile";
        phone.questionTitle = "Mobile phone";
        phone.isRequired = "0";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goEnrollSingleContact(caller, "503", phone, 100);
        Intent started = shadowOf(caller).getNextStartedActivity();

        EnrollSingleContactInfoActivity page = Robolectric.buildActivity(EnrollSingleContactInfoActivity.class, started).setup().get();
        ((EditText) page.findViewById(R.id.et_introduce)).setText("Your work phone");
        page.findViewById(R.id.rl_required).performClick();
        page.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ContactInfo back = shadowOf(page).getResultIntent().getParcelableExtra("resultContact");
        assertEquals("Your work phone", back.placeHolder);
        assertEquals("1", back.isRequired);
    }
}
