package com.melsanor.activity.session.normal.edit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.library.base.XApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The enterprise's AI-scoring limits for exam open questions: kept while one limit is positive, dropped otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ExamAIScoreConfigHelperTest {

    @Test
    public void oneLimitKeepsTheWhiteListAndNoneClearsIt() {
        new ExamAIScoreConfigHelper().saveAIScoreConfig(
                "{\"ai_score\":{\"key_word_count_limit\":5,\"synonym_count_limit\":0,\"group_id\":0}}");
        ExamAIScoreConfigHelper saved = new ExamAIScoreConfigHelper();
        assertArrayEquals(new int[]{5, 0}, saved.getWordAndSynonymLimits());
        assertNull(saved.getGroupId());

        new ExamAIScoreConfigHelper().saveAIScoreConfig(
                "{\"ai_score\":{\"key_word_count_limit\":0,\"synonym_count_limit\":0,\"group_id\":7}}");
        assertArrayEquals(new int[]{20, 10}, new ExamAIScoreConfigHelper().getWordAndSynonymLimits());
    }
}
