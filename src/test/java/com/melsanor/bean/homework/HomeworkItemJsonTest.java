package com.melsanor.bean.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A submitted homework as the homework lists send it, with its AI scores and the overall score they give. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeworkItemJsonTest {

    private static final String ITEM = "{\"homework_id\":\"7001\",\"parent_id\":\"9003\",\"homework_title\":\"Explain a HashMap\","
            + "\"homework_type\":\"11\",\"has_score\":\"1\",\"has_ai_report\":\"1\",\"is_practice\":1,"
            + "\"user_info\":{\"umu_id\":\"1003\",\"name\":\"Lee Learner\"},\"ai_tags\":[\"clear\",\"\"],"
            + "\"ai_score\":{\"volume\":80,\"speed\":\"60\",\"smooth\":\"70\",\"sight\":\"\",\"smile\":\"90\",\"gesture\":\"50\"}}";

    @Test
    public void homeworkItemCarriesItsAuthorAndAiScores() {
        HomeworkItemBean item = new HomeworkItemBean();
        item.responseJson(ITEM);
        assertEquals("7001", item.homework_id);
        assertEquals("Lee Learner", item.getName());
        assertTrue(item.isVideo() && item.hasScoreOrComment() && item.hasAIReport() && item.isPractice);
        assertEquals("empty tags are dropped", Arrays.asList("clear"), item.ai_tags);
        assertEquals("80", item.ai_score.volume);
        assertEquals("no speaker sent", HomeworkItemBean.DEFAULT_SPEAKER_ID, item.speakerId);

        item.responseJson("{\"homework_id\":\"7002\"}");
        assertNull(item.ai_score);
        assertNull(item.getName());
        assertFalse(item.hasAIReport() || item.isPractice);
        item.responseJson("not json");
        assertEquals("broken JSON changes nothing", "7002", item.homework_id);
    }

    @Test
    public void overallAiScoreWeighsTheAspectsItCounts() {
        HomeworkItemBean item = new HomeworkItemBean();
        item.responseJson(ITEM);
        HomeworkAiScore score = item.ai_score;
        // voice only: volume, speed, smooth
        assertEquals(70f, score.getAverageScoreWithDenseFog(false, 60), 0.01f);
        // with the body aspects, the empty eye contact counts as the default
        assertEquals(410f / 6, score.getAverageScoreWithDenseFog(true, 60), 0.01f);
        score.setWeight("{\"volume\":{\"weight\":3},\"smooth\":{\"weight\":1},\"speed\":{\"weight\":0}}");
        assertEquals((80f * 3 + 70) / 4, score.getAverageScoreWithDenseFog(true, 60), 0.01f);
        assertArrayEquals(new int[]{4}, score.getMaxScoreTagIndexes());

        assertNull(HomeworkAiScore.valueOf(" "));
        assertTrue(HomeworkAiScore.valueOf("{}").showBlurry());
    }
}
