package com.melsanor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.library.util.JsonUtil;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.http.EmptyArray2Object;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A course (GroupData) and a session (SessionData/SessionInfo) as the group and session answers send them, read as HttpRequestData reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseJsonTest {

    private static final String GROUP = "{\"groupInfo\":{\"groupId\":\"501\",\"groupTitle\":\"Java basics\",\"setup\":[]},"
            + "\"sessionArr\":[{\"sessionInfo\":{\"sessionId\":\"9001\",\"sessionTitle\":\"Welcome to Java\",\"sessionType\":11}}],"
            + "\"enroll\":[],\"cooperator_list\":[{\"teacherId\":\"1001\"}],\"lecturers\":[{},{}],\"is_teacher\":\"1\"}";

    private static <T> T read(String json, String[] correct, Class<T> type) {
        return JsonUtil.Json2Object(new EmptyArray2Object.Builder(json, correct).transform(), type);
    }

    @Test
    public void groupAnswerGivesTheCourseItsSessionsAndItsRules() {
        GroupData group = read(GROUP, GroupData.CORRECT_PARAMS, GroupData.class);
        assertEquals("501", group.groupInfo.groupId);
        assertEquals("Java basics", group.groupInfo.groupTitle);
        assertNotNull("an empty array stands for an empty object", group.enroll);
        assertEquals("Welcome to Java", group.sessionArr.get(0).sessionInfo.sessionTitle);
        assertEquals("1001", group.cooperator_list.get(0).teacherId);
        assertFalse(group.isStudent() || group.isDemo() || group.isEmigrated());
        assertEquals("no count sent: the list's size", "2", group.getLecturerNum());
        assertNull("kept caches drop the sessions", GroupData.simple(group).sessionArr);

        // without the correction the empty array cannot be read as an object
        assertNull(JsonUtil.Json2Object(GROUP, GroupData.class));
        assertNull("a wrong type gives no course", read("{\"sessionArr\":\"none\"}", GroupData.CORRECT_PARAMS, GroupData.class));
        GroupData bare = read("{\"is_teacher\":\"0\"}", GroupData.CORRECT_PARAMS, GroupData.class);
        assertTrue(bare.isStudent());
        assertNull(bare.getOwnerEnterpriseId());
        assertEquals("0", bare.getLecturerNum());
    }

    @Test
    public void sessionAnswerGivesTheSessionWithItsAccessAndUse() {
        String json = "{\"sessionInfo\":{\"sessionId\":\"9001\",\"groupId\":\"501\",\"sessionTitle\":\"Welcome\",\"sessionType\":11,"
                + "\"access_permission\":\"2\",\"in_use\":\"1\",\"is_top\":\"1\",\"setup\":[]},\"sectionArr\":[],\"dbSessionId\":\"9001\"}";
        SessionData data = read(json, SessionData.CORRECT_PARAMS, SessionData.class);
        SessionInfo info = data.sessionInfo;
        assertNotNull(info.setup);
        assertTrue(info.isPrivate() && info.isSessionInUse() && info.isTop());
        assertFalse(info.isCreateState());
        ElementDataBean element = info.toElementDataBean();
        assertEquals("9001", element.elementId);
        assertEquals("501", element.parentId);
        assertEquals(11, element.type);
        assertTrue(element.isPrivate());

        SessionInfo other = new SessionInfo();
        other.responseJson("{\"sessionTitle\":\"Draft\",\"access_permission\":\"x\"}");
        assertEquals("Draft", other.sessionTitle);
        assertFalse("an unreadable permission is public", other.isPrivate());
        assertTrue("no id: not saved yet", other.isCreateState());
        other.responseJson("{\"sessionType\":\"video\"}");
        assertEquals("broken JSON changes nothing", "Draft", other.sessionTitle);

        SessionData parsed = new SessionData();
        parsed.responseJson("{\"sectionArr\":[]}");
        assertNull(parsed.sessionInfo);
    }
}
