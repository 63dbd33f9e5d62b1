/*
 * Builds a recommended-course item from a CourseSource. It maps the source's numeric reason code
 * to a RecommendedReason, which carries a string resource id for display.
 */
package com.component.homepage.bean;

import com.melsanor.i18n.R;

import java.io.Serializable;

import source.CourseSource;

public class ItemAiCommendCourseBean extends ItemActionBean implements Serializable {
    /**
     * 课程id
     */
    public String id;
    /**
     * 课程封面图
     */
    public String headImg;

    /**
     * 课程详情链接
     */
    public String shareUrl;
    /**
     * 课程名称
     */
    public String title;
    /**
     * 参与班级数量
     */
    public int participateNum;
    /**
     * 参与场次数量
     */
    public int sessionNum;

    /**
     * 推荐原因
     */
    public RecommendedReason recommendedReason;

    /**
     * title here hides ItemActionBean.title, and only this class's field is filled. The detail
     * link goes into the inherited share_url field.
     */
    public ItemAiCommendCourseBean(CourseSource source) {
        id = source.id();
        headImg = source.headImg();
        title = source.title();
        participateNum = source.participateNum();
        sessionNum = source.sessionNum();
        // A code with no matching constant, such as 214, leaves recommendedReason null.
        recommendedReason = RecommendedReason.valueOf(source.recommendedReason());
        share_url = source.shareUrl();
    }

    public enum RecommendedReason {
        DEPARTMENT_MEMBERS_VIEWING(211, R.string.recommended_reason_department_members_viewing),
        CLASSMATES_VIEWING(213, R.string.recommended_reason_classmates_viewing),
        OTHERS_VIEWING(212, R.string.recommended_reason_others_viewing),
        BASED_ON_MY_TAKEN(221, R.string.recommended_reason_based_on_my_taken),
        HOT(231, R.string.hot_course);

        private final int code;
        private final int resId;

        RecommendedReason(int code, int resId) {
            this.code = code;
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Linear scan over all constants, so their declaration order does not matter. This int
         * overload sits beside the enum's built-in valueOf(String).
         */
        public static RecommendedReason valueOf(int code) {
            for (RecommendedReason value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return null;
        }
    }
}
