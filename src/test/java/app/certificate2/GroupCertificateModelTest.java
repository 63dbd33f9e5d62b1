package app.certificate2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The certificate row of a learner's course page loads who got the course's certificate. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupCertificateModelTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("ivy@example.com", "corp-pass-7");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aLearnerSeesWhoGotTheCertificate() throws Exception {
        GroupCertificateModel model = new GroupCertificateModel("503");
        model.loadStudents().subscribe(any -> { }, error -> { });
        MainLooper.waitFor(() -> model.isLiveData());
        assertTrue(model.isLiveData());
        assertNotNull(model.getStudentInfo().getValue());
    }
}
