package bean.expire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.i18n.R;
import com.melsanor.util.dialog.launch.base.DialogUnRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import teacher.status.TeacherStatus;

/** The version-expiry notice of the launch dialogs: a team is offered renewal, an enterprise is told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ExpireNotifyDialogTest {

    private static MaterialDialog show(Activity activity, String data) {
        DialogUnRead unread = new DialogUnRead();
        unread.data = data;
        new ExpireNotifyDialog(activity).bind(unread);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aTeamVersionExpiringSoonOpensTheRenewalPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog dialog = show(activity, "{\"left_day\":3,\"expire_date\":\"Team A\",\"version_type\":9}");
        assertEquals(activity.getString(R.string.few_days_expire, TeacherStatus.INSTANCE.describeStatus("9"), 3),
                dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melsanor.activity.web.activity.UmuWebActivity", opened.getComponent().getClassName());
        assertEquals(HostUtil.HOST_M + "contact/upgrade", opened.getStringExtra("web_url"));
    }

    @Test
    public void anEnterpriseVersionExpiringTodayIsOnlyANotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog dialog = show(activity, "{\"left_day\":0,\"expire_date\":\"Corp\",\"version_type\":7}");
        assertEquals(activity.getString(R.string.today_expire_version_space, TeacherStatus.INSTANCE.describeStatus("7"),
                activity.getString(R.string.today_expire)), dialog.getTitleView().getText().toString());
        assertEquals(activity.getString(R.string.iknow), dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
