package teacher.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The account kinds and expiry rules that TeacherStatus reads from the signed-in Teacher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class TeacherStatusTest {

    private static void signIn(String status, String enterpriseId, boolean expired) {
        String json = "{\"teacherId\":\"7\",\"teacherStatus\":\"" + status + "\",\"enterpriseId\":\"" + enterpriseId
                + "\",\"enterpriseInfo\":{\"is_expire\":" + expired + "}}";
        Teacher.save(new Gson().fromJson(json, TeacherBean.class), enterpriseId, 1);
        Teacher.invalidate();
    }

    @After
    public void tearDown() {
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void anExpiredEnterpriseTrialIsAnExpiredPaidUserButNotATeam() {
        signIn("8", "e1", true);
        assertTrue(TeacherStatus.isEnterpriseUser());
        assertTrue(TeacherStatus.isExpiredPaidUser());
        assertFalse(TeacherStatus.isTeamExpired());
        assertEquals("Enterprise trial version", TeacherStatus.getTeacherStatusText());
    }

    @Test
    public void aBasicAccountCountsAsPaidOnlyInsideAnEnterprise() {
        signIn("0", "0", true);
        assertTrue(TeacherStatus.isBasicUser());
        assertFalse(TeacherStatus.isExpiredPaidUser());

        signIn("0", "e1", true);
        assertTrue(TeacherStatus.isEnterpriseBasicUser());
        assertTrue(TeacherStatus.isExpiredPaidUser());
    }

    @Test
    public void anExpiredTeamIsTeamExpired() {
        signIn("10", "e1", true);
        assertTrue(TeacherStatus.isTeamExpired());
        assertFalse(TeacherStatus.isEnterpriseOrInstitute());
    }
}
