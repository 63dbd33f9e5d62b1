package com.melsanor.activity.session.mode.exam;

import java.io.Serializable;

/**
 * The enterprise's AI scoring setup for exam open questions (JSON {"ai_score": {...}}), read by
 * ExamAIScoreConfigHelper: how many keywords and synonyms a question may have, and the group.
 */
public class ASBean implements Serializable {
    private AiScoreBean ai_score;

    public AiScoreBean getAi_score() {
        return ai_score;
    }

    public static class AiScoreBean implements Serializable {
        private int key_word_count_limit;
        private int synonym_count_limit;
        private int group_id;

        public int getKey_word_count_limit() {
            return key_word_count_limit;
        }

        public int getSynonym_count_limit() {
            return synonym_count_limit;
        }

        public int getGroup_id() {
            return group_id;
        }
    }
}
