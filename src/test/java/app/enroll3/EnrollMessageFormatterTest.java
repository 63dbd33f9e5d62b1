package app.enroll3;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.library.base.XApplication;
import com.melsanor.i18n.R;
import com.melsanor.model.msg.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import enroll.message.JalroDexMessage;

/** A learner's enrolment result as the message card words it: refused, allowed after review, or accepted at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class EnrollMessageFormatterTest {

    private static final EnrollStringRes COURSE = new EnrollStringRes(R.string.message_enroll_check_refused_end,
            R.string.message_enroll_check_allowed_end, R.string.message_enroll_success_auto_check_title);

    private static String worded(String auditStatus, String autoCheck) {
        MessageInfo info = new MessageInfo();
        info.auditStatus = auditStatus;
        info.autoCheck = autoCheck;
        Context context = XApplication.getInstance();
        return EnrollMessageFormatter.INSTANCE.formatEnrollMessage(new JalroDexMessage(info), COURSE, context).toString();
    }

    private static String text(int res) {
        return XApplication.getInstance().getString(res);
    }

    @Test
    public void theResultIsWordedByTheReviewAndWhetherItWasAutomatic() {
        assertEquals(text(R.string.message_enroll_check_refused_start) + " " + text(R.string.message_enroll_check_refused_end),
                worded("2", "0"));
        assertEquals(text(R.string.message_enroll_check_allowed_start) + " " + text(R.string.message_enroll_check_allowed_end),
                worded("1", "0"));
        assertEquals(text(R.string.message_enroll_success) + " " + text(R.string.message_enroll_success_auto_check_title),
                worded("1", "1"));
    }
}
