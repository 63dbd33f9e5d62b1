/*
 * Keeps the exam AI-scoring limits for the current enterprise in shared preferences and in an
 * in-memory cache. saveAIScoreConfig parses a server JSON payload and either clears the stored
 * entry or writes a new one through saveWhiteList, which also sets the static enabled flag.
 * Readers such as isInWhiteList, getGroupId and getWordAndSynonymLimits all go through
 * getWhiteList. getWhiteList serves the cache first and only reads and parses the stored JSON when
 * the cache is empty. The enabled flag is static and so is shared by every instance, while each
 * instance has its own cache.
 */
package com.melsanor.activity.session.normal.edit.util;

import android.text.TextUtils;

import app.exam.net.SharedPrefsHelper;

import com.library.util.JsonUtil;
import com.melsanor.activity.session.mode.exam.ASBean;
import com.melsanor.constants.UserConfig;
import com.melsanor.support.log.UMULog;

import java.io.Serializable;

public class ExamAIScoreConfigHelper {
    /**
     * Set to true by saveWhiteList; clearing the stored config leaves it as it is.
     */
    public static boolean enabled;
    /**
     * Holds the last saved or parsed config; null means the next getWhiteList reads preferences
     * again.
     */
    public WhiteListBean whiteListCache = null;

    public boolean isInWhiteList() {
        WhiteListBean white =  getWhiteList();
        if (white == null) {
            return false;
        }
        // A stored config without an enterprise id never matches.
        if (TextUtils.isEmpty(white.getEnterpriseId())) {
            return  false;
        }
        // Compares against the enterprise id at call time, so a config saved under another
        // enterprise reads as not whitelisted.
        return  white.getEnterpriseId().equals(UserConfig.getEnterpriseId());
    }


    public final void clearWhiteList() {
        UMULog.e("ExamAIScoreConfig", "clearWhiteList");
        // Writes an empty value rather than removing the key, and getWhiteList treats an empty
        // value as no stored config.
        SharedPrefsHelper.putString("exam_ai_white_list", "exam_ai_white_list_data", "");
        whiteListCache = null;
    }

    public String getGroupId() {
        WhiteListBean white =  getWhiteList();
        if (white == null) {
            return "";
        }
        // Can still return null when the config was saved with a group id of zero or less, because
        // saveWhiteList then leaves group_id unset.
        return white.getGroup_id();
    }

    public int[] getWordAndSynonymLimits() {
        WhiteListBean white =  getWhiteList();
        int[] list = new int[2];
        list[0] = 20;
        list[1] = 10;
        if (white == null) {
            return  list;
        }
        // 有配置以配置为准
        list[0] = WhiteListBean.getKeyWordCountLimit(white);
        list[1] = WhiteListBean.getSynonymCountLimit(white);
        return list;
    }

    public final WhiteListBean getWhiteList() {
        if (whiteListCache != null) {
            return whiteListCache;
        }
        String cache = SharedPrefsHelper.getString("exam_ai_white_list", "exam_ai_white_list_data");
        // Nothing is cached here, so a later save or a later read can still fill the cache.
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        // If parsing yields null the cache stays null, and the next call reads and parses again.
        whiteListCache = JsonUtil.Json2Object(cache, WhiteListBean.class);
        UMULog.e("ExamAIScoreConfig", "cacheData : " + whiteListCache);
        return whiteListCache;
    }

    public void saveAIScoreConfig(String json) {
        UMULog.e("ExamAIScoreConfig", "saveAIScoreConfig : " + json);
        if (TextUtils.isEmpty(json)) {
            clearWhiteList();
            return;
        }
        ASBean asBean = JsonUtil.Json2Object(json, ASBean.class);
        if (asBean == null || asBean.getAi_score() == null) {
            clearWhiteList();
            return;
        }
        ASBean.AiScoreBean aiScore = asBean.getAi_score();
        // Clears only when both limits are zero or less, so a config with just one positive limit
        // is still saved.
        if (aiScore.getKey_word_count_limit() <= 0 && aiScore.getSynonym_count_limit() <= 0 ) {
            clearWhiteList();
            return;
        }
        // Stamps the config with the current user's enterprise id, which isInWhiteList later
        // compares against.
        saveWhiteList(UserConfig.getEnterpriseId(), aiScore);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        ExamAIScoreConfigHelper.enabled = enabled;
    }

    public final void saveWhiteList(String enterpriseId, ASBean.AiScoreBean aiScore) {
        WhiteListBean white = new WhiteListBean();
        white.setEnterpriseId(enterpriseId);
        white.setKey_word_count_limit(aiScore.getKey_word_count_limit());
        white.setSynonym_count_limit(aiScore.getSynonym_count_limit());
        int groupId = aiScore.getGroup_id();
        // Group ids of zero or less are not stored, which leaves group_id null.
        if (groupId > 0) {
            white.setGroup_id(String.valueOf(groupId));
        }
        String json = JsonUtil.object2Json(white);
        UMULog.e("ExamAIScoreConfig", "saveWhiteList : " + json);
        SharedPrefsHelper.putString("exam_ai_white_list", "exam_ai_white_list_data", json);
        // Updates the cache to match what was just written, so later reads skip parsing.
        whiteListCache = white;
        setEnabled(true);
    }

    public static class WhiteListBean implements Serializable {
        private String enterpriseId;
        private int key_word_count_limit;
        private int synonym_count_limit;
        private String group_id;

        /**
         * Static accessors take the bean as an argument and read its fields directly.
         */
        public static int getKeyWordCountLimit(WhiteListBean white) {
            return white.key_word_count_limit;
        }

        public static int getSynonymCountLimit(WhiteListBean white) {
            return white.synonym_count_limit;
        }

        public String getEnterpriseId() {
            return enterpriseId;
        }

        public String getGroup_id() {
            return group_id;
        }

        public int getKey_word_count_limit() {
            return key_word_count_limit;
        }

        public int getSynonym_count_limit() {
            return synonym_count_limit;
        }

        public void setEnterpriseId(String enterpriseId) {
            this.enterpriseId = enterpriseId;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setKey_word_count_limit(int key_word_count_limit) {
            this.key_word_count_limit = key_word_count_limit;
        }

        public void setSynonym_count_limit(int synonym_count_limit) {
            this.synonym_count_limit = synonym_count_limit;
        }

        @Override
        public String toString() {
            return "WhiteListBean{" +
                    "enterpriseId='" + enterpriseId + '\'' +
                    ", key_word_count_limit=" + key_word_count_limit +
                    ", synonym_count_limit=" + synonym_count_limit +
                    ", group_id='" + group_id + '\'' +
                    '}';
        }
    }
}
