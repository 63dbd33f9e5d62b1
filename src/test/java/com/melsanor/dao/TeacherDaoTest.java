package com.melsanor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.model.TeacherBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The signed-in account kept in the TEACHER table through greenDAO on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class TeacherDaoTest {

    private static TeacherBean profile(String teacherId, String name, String platforms) {
        String json = "{\"teacherId\":\"" + teacherId + "\",\"userName\":\"" + name + "\","
                + "\"umu_id\":\"u" + teacherId + "\",\"platform_permission\":\"" + platforms + "\","
                + "\"profile\":{\"teacher_name\":\"" + name + "\",\"photo_url\":\"http://127.0.0.1/a.png\"},"
                + "\"enterpriseInfo\":{\"is_allow_private_message\":1,"
                + "\"course_program_default_setup\":{\"is_allow_download\":0,\"allow_adjust_speed\":1,\"allow_drag_track\":1}}}";
        return new Gson().fromJson(json, TeacherBean.class);
    }

    @After
    public void tearDown() {
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void savedProfileIsReadBackFromTheTable() {
        Teacher.save(profile("7", "Ann", "umu"), "eid1", 1);
        Teacher.invalidate();

        Teacher teacher = Teacher.newInstance();
        assertNotNull(teacher);
        assertEquals("7", teacher.teacherId);
        assertEquals("Ann", teacher.teacherName);
        assertEquals("http://127.0.0.1/a.png", teacher.photoUrl);
        assertEquals(Integer.valueOf(1), teacher.isActive);
        assertTrue(teacher.isAllowPrivateMessage());
        // the enterprise defaults go through their converter column
        assertFalse(Teacher.defaultAllowDownloadDocument());
        assertTrue(Teacher.defaultAllowAdjustSpeed());
    }

    @Test
    public void anotherLoginAndLogoutKeepTheRowsButChangeTheActiveOne() {
        Teacher.save(profile("7", "Ann", "umu"), "eid1", 1);
        Teacher.save(profile("8", "Bob", "umu"), "eid1", 1);
        Teacher.invalidate();
        assertEquals("8", Teacher.newInstance().teacherId);

        Teacher.save(profile("7", "Ann B.", "umu"), "eid1", 1);
        TeacherDao dao = DaoManager.INSTANCE.getDaoSession().getTeacherDao();
        assertEquals(2, dao.count());
        assertEquals("Ann B.", Teacher.newInstance().teacherName);

        Teacher.clearEnterAccounts();
        assertNull(Teacher.newInstance());
        assertEquals(2, dao.count());
    }

    @Test
    public void platformFollowsThePermissions() {
        Teacher.save(profile("7", "Ann", "umu,use"), "eid1", 1);
        Teacher.initPlatform();
        assertTrue(Teacher.isOnUMU());
        Teacher.switchPlatform();
        assertTrue(Teacher.isOnUSE());
        Teacher.invalidate();
        assertTrue("the choice is stored", Teacher.isOnUSE());

        Teacher.save(profile("7", "Ann", "umu"), "eid1", 1);
        Teacher.initPlatform();
        assertTrue("USE is no longer allowed", Teacher.isOnUMU());
        Teacher.switchPlatform();
        assertTrue(Teacher.isOnUMU());
    }
}
