package app.homework2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.ResourceLog;
import com.melsanor.i18n.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A teacher saves a learner's homework video to the phone from its menu's Download. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class HomeworkVideoUtilTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() throws InterruptedException {
        MainLooper.settle();
        server.close();
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndSaysSo() throws InterruptedException {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        HomeworkItemBean bean = new HomeworkItemBean();
        bean.homework_title = "Your one-minute pitch";
        bean.submit_ts = "1766000000";
        bean.download_url = server.url() + "/no-such-file/pitch.mp4";

        HomeworkVideoUtil.downloadVideo(page, ResourceLog.ResourceOriginType.ExerciseDetail, bean);
        MainLooper.waitFor(() -> !page.isProgressDialogShowing());

        assertFalse(page.isProgressDialogShowing());
        assertEquals(page.getString(R.string.ushow_save_fail), ShadowToast.getTextOfLatestToast());
    }
}
