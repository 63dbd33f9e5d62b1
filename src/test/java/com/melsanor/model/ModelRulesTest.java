package com.melsanor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melsanor.dao.Attitude;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules in the models that course, question and homework screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void courseJsonAndItsRoles() {
        String json = "{\"groupInfo\":{\"groupId\":\"g1\",\"owner_enterprise_id\":\"5\"},\"is_teacher\":0,"
                + "\"is_demo\":\"1\",\"sessionArr\":[{}],\"lecturers\":[{\"userName\":\"Ann\"}]}";
        GroupData data = new Gson().fromJson(json, GroupData.class);
        assertTrue(data.isStudent() && data.isDemo());
        assertEquals("5", data.getOwnerEnterpriseId());
        assertEquals("1", data.getLecturerNum());
        GroupData simple = GroupData.simple(data);
        assertNull(simple.sessionArr);
        assertEquals("g1", simple.groupInfo.groupId);
        assertFalse(new Gson().fromJson("{\"is_teacher\":1}", GroupData.class).isStudent());
        assertFalse("unknown role is not a learner", new GroupData().isStudent());
    }

    @Test
    public void sessionStates() {
        SessionInfo info = new SessionInfo();
        assertTrue(info.isCreateState());
        assertFalse(info.isPrivate());
        info.responseJson("{\"sessionId\":\"s1\",\"access_permission\":\"2\",\"in_use\":\"1\",\"totalUserCount\":\"9\"}");
        assertFalse(info.isCreateState());
        assertTrue(info.isPrivate() && info.isSessionInUse());
        info.setNotDataState();
        assertEquals("0", info.totalUserCount);
        assertFalse(info.isSessionInUse());
        info.setAutoCheckDef();
        assertTrue(info.isAutoCheck());
        info.autoCheck = "0";
        info.setAutoCheckDef();
        assertFalse("a choice already made stays", info.isAutoCheck());
    }

    @Test
    public void answerOptionsCountWithTextOrPicture() {
        AnswerInfo blank = new AnswerInfo("  ");
        assertFalse(AnswerInfo.isValid(blank));
        assertFalse(AnswerInfo.isValid(null));
        blank.extend = new AnswerExtend();
        blank.extend.picUrl = Collections.singletonList("http://127.0.0.1/p.png");
        assertTrue(AnswerInfo.isValid(blank));

        AnswerInfo other = new AnswerInfo();
        other.responseJson("{\"answerId\":\"a\",\"answerContent\":\"Other\",\"type\":\"1\",\"count\":3,\"ratio\":0.5}");
        assertTrue(other.isAnswerOther());
        assertEquals(3, other.count);
        assertEquals("Other", other.resultJSONObj().optString("answerContent"));
    }

    @Test
    public void timelineAttitudesShareASecondByCategory() {
        Attitude praise = new Attitude("h", Attitude.TYPE_PRAISE, 5);
        Attitude criticism = new Attitude("h", Attitude.TYPE_CRITICISM, 5);
        Attitude text = new Attitude("h", Attitude.TYPE_TEXT, 5);
        assertEquals("one vote per second", praise, criticism);
        assertFalse(praise.equals(text));
        assertTrue(praise.getVoteState());
        assertFalse(text.getVoteState());
        text.isPraise = true;
        assertTrue(text.getVoteState());

        List<Attitude> list = new ArrayList<>(Arrays.asList(new Attitude("h", 4, 9), text, praise));
        Collections.sort(list);
        assertEquals(Arrays.asList(praise, text, list.get(2)), list);
        assertEquals(9, list.get(2).timestamp);

        Attitude voice = list.get(2);
        voice.voiceLocalPath = "/tmp/v.m4a";
        voice.clearVoice();
        assertTrue(voice.isText());
        assertNull(voice.voiceLocalPath);
    }

    @Test
    public void categoriesExpandToTheirPaths() {
        CourseCategory top = new Gson().fromJson(
                "{\"name\":\"Sales &amp; Co\",\"children\":[{\"name\":\"A\"},{\"name\":\"B\",\"children\":[{\"name\":\"B1\"}]}]}",
                CourseCategory.class);
        top.htmlUnescape();
        List<CourseCategoryTag> tags = CourseCategoryTag.expand(Collections.singletonList(top));
        assertEquals(2, tags.size());
        assertEquals("Sales & Co / A", tags.get(0).getTagName());
        assertEquals("Sales & Co / B / B1", tags.get(1).getTagName());
    }
}
