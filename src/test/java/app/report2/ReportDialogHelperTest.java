package app.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.business.common.ugc.report.ReportKind;
import com.melsanor.business.common.ugc.report.bean.ReportInfo;
import com.melsanor.business.common.ugc.report.bean.ViolationCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.MainLooper;
import stubserver.AppServer;
import stubserver.StubServer;

/** Reporting content: the server's options are offered, the chosen one is filed, a second report is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ReportDialogHelperTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        server = AppServer.startAsTeacher();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void chosenProblemIsFiledOnceForTheContent() throws InterruptedException {
        assertTrue((Boolean) ViolationCheck.checkReportable("session", "9003").blockingFirst());
        Dialog first = report();
        // a success notice follows the options dialog
        awaitDialog(first);
        assertFalse((Boolean) ViolationCheck.checkReportable("session", "9003").blockingFirst());

        report();
        MainLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(com.melsanor.i18n.R.string.you_have_already_reported_the_content),
                ShadowToast.getTextOfLatestToast());
    }

    /** Reports session 9003 with the second problem offered; returns the options dialog. */
    private Dialog report() throws InterruptedException {
        ReportInfo info = new ReportInfo();
        info.kind = ReportKind.CONTENT;
        info.category = ReportCategory.SESSION;
        info.content = "9003";
        new ReportDialogHelper().show(activity, info);
        MaterialDialog options = (MaterialDialog) awaitDialog(ShadowDialog.getLatestDialog());
        List<RadioButton> items = new ArrayList<>();
        collect(options.getWindow().getDecorView(), items);
        // a label for each of the server's options, in their order
        assertEquals(4, items.size());
        assertFalse(options.getActionButton(DialogAction.POSITIVE).isEnabled());
        items.get(1).performClick();
        options.getActionButton(DialogAction.POSITIVE).performClick();
        return options;
    }

    private static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != previous && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog came up");
    }

    private static void collect(View view, List<RadioButton> into) {
        if (view instanceof RadioButton) {
            into.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
