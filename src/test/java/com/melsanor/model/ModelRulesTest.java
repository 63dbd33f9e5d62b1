package com.melsanor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.dao.Attitude;
import com.melsanor.http.HttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules in the models that question, homework and course screens rest on, and their JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelRulesTest {

    @Test
    public void answerOptionsParseAndCountWithTextOrPicture() {
        AnswerInfo blank = new AnswerInfo("  ");
        assertFalse(AnswerInfo.isValid(blank));
        assertFalse(AnswerInfo.isValid(null));
        blank.extend = new AnswerExtend();
        blank.extend.picUrl = Collections.singletonList("http://127.0.0.1/p.png");
        assertTrue(AnswerInfo.isValid(blank));

        AnswerInfo other = new AnswerInfo();
        other.responseJson("{\"answerId\":\"a\",\"answerContent\":\"Other\",\"type\":\"1\",\"count\":3,"
                + "\"ratio\":0.5,\"extend\":{\"picUrl\":[\"u\"],\"extraLabel\":\"Why?\"}}");
        assertTrue(other.isAnswerOther() && other.isHavePhoto());
        assertEquals(3, other.count);
        assertEquals("Why?", other.extend.extraLabel);
        assertEquals("Other", other.resultJSONObj().optString("answerContent"));

        AnswerInfo missing = new AnswerInfo();
        missing.responseJson("{\"answerContent\":\"A\"}");
        assertNull(missing.extend);
        assertFalse(missing.isAnswerOther());
        missing.responseJson("not json");
        assertEquals("broken JSON changes nothing", "A", missing.answerContent);
    }

    @Test
    public void timelineAttitudesShareASecondByCategoryAndTravelToTheServer() {
        Attitude praise = new Attitude("h", Attitude.TYPE_PRAISE, 5);
        Attitude criticism = new Attitude("h", Attitude.TYPE_CRITICISM, 5);
        Attitude text = new Attitude("h", Attitude.TYPE_TEXT, 5);
        assertEquals("one vote per second", praise, criticism);
        assertFalse(praise.equals(text));
        assertTrue(praise.getVoteState());
        assertFalse(text.getVoteState());
        text.isPraise = true;
        assertTrue(text.getVoteState());

        Attitude voice = new Attitude("h", Attitude.TYPE_VOICE, 9);
        List<Attitude> list = new ArrayList<>(Arrays.asList(voice, text, praise));
        Collections.sort(list);
        assertEquals(Arrays.asList(praise, text, voice), list);
        voice.voiceLocalPath = "/tmp/v.m4a";
        voice.clearVoice();
        assertTrue(voice.isText());
        assertNull(voice.voiceLocalPath);

        voice.content = "good";
        voice.operation = 1;
        EditTimelineData data = new EditTimelineData();
        data.list = EditTimelineData.valueOf(list);
        EditTimelineData back = new Gson().fromJson(new Gson().toJson(data), EditTimelineData.class);
        List<Attitude> parsed = back.parseAttitudes("h");
        assertEquals(list, parsed);
        assertEquals("good", parsed.get(2).content);
    }

    @Test
    public void statisticsAndCategoriesFollowTheirRules() {
        UserAnswerAnalysis analysis = new Gson().fromJson(
                "{\"user_count\":\"10\",\"right_user_count\":\"6\",\"partial_right_user_count\":\"1\"}",
                UserAnswerAnalysis.class);
        assertEquals("3", analysis.getErrorUserCount());
        analysis.user_count = "x";
        assertEquals("no negative count", "0", analysis.getErrorUserCount());

        CourseCategory top = new Gson().fromJson(
                "{\"name\":\"Sales &amp; Co\",\"children\":[{\"name\":\"A\"},{\"name\":\"B\",\"children\":[{\"name\":\"B1\"}]}]}",
                CourseCategory.class);
        top.htmlUnescape();
        List<CourseCategoryTag> tags = CourseCategoryTag.expand(Collections.singletonList(top));
        assertEquals(2, tags.size());
        assertEquals("Sales & Co / A", tags.get(0).getTagName());
        assertEquals("Sales & Co / B / B1", tags.get(1).getTagName());

        SessionWeikeStat stat = new Gson().fromJson(
                "{\"distribStar\":[{\"star\":\"5\",\"count\":\"2\"},{\"star\":\"1\",\"count\":\"7\"}]}", SessionWeikeStat.class);
        Collections.sort(stat.distribStar);
        assertEquals("7", stat.distribStar.get(0).count);

        KeywordTag tag = new KeywordTag("price", Arrays.asList("cost")).type("1");
        assertEquals("1", tag.type);
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", "x y");
        params.put("b", null);
        assertEquals("a=x%20y&b=", HttpUtil.getUrlParamsByMap(params));
        assertEquals("http://127.0.0.1/p?q=1&k=v", HttpUtil.addParameter("http://127.0.0.1/p?q=1", "k", "v"));
    }
}
