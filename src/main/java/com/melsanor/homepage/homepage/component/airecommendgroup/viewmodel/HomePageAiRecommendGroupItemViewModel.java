/*
 * Wraps one entry of a recommendation section, picked by its position, and turns it into display
 * text for a list item. Every getter reads the group again from the repository through getGroup,
 * so nothing is cached here. The numeric reason code is mapped through the nested enum to a
 * localized string. The participant count is always shown, with the session count placed in front
 * of it unless the group's type is 4.
 */
package com.melsanor.homepage.homepage.component.airecommendgroup.viewmodel;

import android.content.Context;
import android.content.res.Resources;

import com.component.homepage.bean.HomePageLearningState;
import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.melsanor.homepage.homepage.component.airecommendgroup.model.HomePageAiRecommendGroup;
import com.melsanor.i18n.R;

import app.homepage.recommend.AiRecommendGroupSection;

public class HomePageAiRecommendGroupItemViewModel {
    public final AiRecommendGroupSection repository;
    public final int position;

    public HomePageAiRecommendGroupItemViewModel(AiRecommendGroupSection repository, int position) {
        this.repository = repository;
        this.position = position;
    }

    /**
     * Looked up on every call, so the result follows whatever the repository holds at this
     * position at that moment.
     */
    public final HomePageAiRecommendGroup getGroup() {
        return this.repository.getRecommend(this.position);
    }

    public String getRecommendedReason() {
        // This is the enum's own valueOf(int) overload, not the built-in valueOf(String); it
        // returns null for an unknown code, which becomes an empty string.
        RecommendedReason obj = RecommendedReason.valueOf(getGroup().recommendedReason);
        return obj == null ? "" : XApplication.getTopContext().getString(obj.getResId());
    }

    public String getCountText() {
        HomePageAiRecommendGroup group = getGroup();
        Context context;
        String quantityString;
        context = XApplication.getTopContext();
        Resources resources = context.getResources();
        // participateNum picks the plural form, and the same number, formatted for the current
        // language, is put into the text.
        quantityString = resources.getQuantityString(R.plurals.participate_count,
                group.participateNum,
                NumberUtil.formatNumber(group.participateNum, LanguageUtil.isLanguageChina()));
        // For the session type only the participant text is shown; otherwise the result is the
        // session text, two spaces, then the participant text.
        if (isSessionType()) {
            return quantityString;
        } else {
            return resources.getQuantityString(R.plurals.session_count,
                    group.sessionNum,
                    NumberUtil.formatNumber(group.sessionNum, LanguageUtil.isLanguageChina()))
                    + "  " + quantityString;
        }
    }

    public HomePageLearningState getLearningState() {
        // The group itself is returned, so the model type is also a HomePageLearningState.
        return getGroup();
    }

    public String getHeadImg() {
        return getGroup().headImg;
    }

    public String getShareUrl() {
        return getGroup().shareUrl;
    }

    public String getTitle() {
        return getGroup().title;
    }

    public int getType() {
        return getGroup().type;
    }

    public boolean isSessionType() {
        return getGroup().type == 4;
    }

    public enum RecommendedReason {
        DEPARTMENT_MEMBERS_VIEWING(211, R.string.recommended_reason_department_members_viewing),
        /**
         * 同班课推荐
         */
        CLASSMATES_VIEWING(213, R.string.recommended_reason_classmates_viewing),
        /**
         * 他人推荐
         */
        OTHERS_VIEWING(212, R.string.recommended_reason_others_viewing),
        /**
         * 根据我学习的推荐
         */
        BASED_ON_MY_TAKEN(221, R.string.recommended_reason_based_on_my_taken),
        /**
         * 热门
         */
        HOT(231, R.string.hot_course);

        private final int resId;
        /**
         * 协议中使用的值
         */
        private final int code;

        RecommendedReason(int code, int resId) {
            this.code = code;
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Linear scan that returns the first constant whose protocol code matches, or null when
         * none does; for example 212 gives OTHERS_VIEWING.
         */
        public static RecommendedReason valueOf(int code) {
            RecommendedReason[] values = values();
            for (RecommendedReason group : values) {
                if (group.code == code) {
                    return group;
                }
            }
            return null;
        }
    }
}
