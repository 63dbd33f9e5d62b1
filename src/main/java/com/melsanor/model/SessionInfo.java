package com.melsanor.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.resource.ResourceBaseBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The head of a session (an element of a course) as the server sends it inside SessionData: id,
 * title, type, its setup, share links and counts. Flag fields hold "1" or "0".
 */
public class SessionInfo extends RichTextParent {

    private static final long serialVersionUID = 1L;

    /** Who may open the session: 1 everybody of the course, 2 only its teachers (private). */
    public static final int ACCESS_PUBLIC = 1;
    public static final int ACCESS_PRIVATE = 2;

    public String sessionId;
    public String groupId;
    public String chapterId;
    public String teacherId;
    /** The account that created the session. */
    public String create_teacher_id;
    public String sessionTitle;
    public int sessionType;
    public int sessionIndex;
    public SessionSetupBean setup;
    public ExtendBean extend;
    public List<SessionTag> tags;
    public List<ResourceBaseBean> resource_arr;
    public String access_permission;
    public String is_require;
    public String is_top;
    public String isFavorite;
    @SerializedName("in_use")
    public String inUse;
    public String autoCheck;
    public String questionMode;
    public String question_num;
    public String full_marks;
    public String point_ratio;
    public String average_score;
    public String highest_score;
    public String lowest_score;
    public String is_show_exam_ranking;
    public String totalUserCount;
    public String onlineUserCount;
    public String submitCount;
    public String viewCount;
    public PhotoState photoStat;
    public SessionWeikeStat totalStat;
    public String shareUrl;
    public String shareQrc;
    public String share_card_view;
    public String resultUrl;
    public String resultQrc;
    public String resultType;
    public String result_card_view;
    public boolean isEditRout;
    /** Whether the page that opened the session creates it: fixed when first asked, so its own saves leave it. */
    private Boolean createState;

    /** A session without an id when first asked is created by its page, also after its saves give it an id. */
    public boolean isCreateState() {
        if (createState == null) {
            createState = TextUtils.isEmpty(sessionId);
        }
        return createState;
    }

    public void initSetup() {
        if (setup == null) {
            setup = new SessionSetupBean();
        }
    }

    public boolean isFavorite() {
        return "1".equals(isFavorite);
    }

    public boolean isTop() {
        return "1".equals(is_top);
    }

    public boolean isPrivate() {
        return getAccessPermission() == ACCESS_PRIVATE;
    }

    public int getAccessPermission() {
        try {
            return TextUtils.isEmpty(access_permission) ? ACCESS_PUBLIC : Integer.parseInt(access_permission.trim());
        } catch (NumberFormatException e) {
            return ACCESS_PUBLIC;
        }
    }

    public void setShareStates(int accessPermission) {
        access_permission = String.valueOf(accessPermission);
    }

    /** Learners have already answered it, so some settings can no longer change. */
    public boolean isSessionInUse() {
        return "1".equals(inUse);
    }

    public void setSessionInUse(boolean inUse) {
        this.inUse = inUse ? "1" : "0";
    }

    public boolean isAutoCheck() {
        return "1".equals(autoCheck);
    }

    /** New exams are marked automatically unless the teacher turns it off. */
    public void setAutoCheckDef() {
        if (TextUtils.isEmpty(autoCheck)) {
            autoCheck = "1";
        }
    }

    /** Questions in random order (the exam's randomOption). */
    public boolean isRandom() {
        return setup != null && "1".equals(setup.randomOption);
    }

    public String getTypeName() {
        return setup == null ? null : setup.type_name;
    }

    /** After all answers were cleared: nobody has taken part any more. */
    public void setNotDataState() {
        totalUserCount = "0";
        submitCount = "0";
        onlineUserCount = "0";
        average_score = null;
        highest_score = null;
        lowest_score = null;
        totalStat = null;
        setSessionInUse(false);
    }

    /** The session as an element of the element APIs. */
    public ElementDataBean toElementDataBean() {
        ElementDataBean bean = new ElementDataBean();
        bean.elementId = sessionId;
        bean.parentId = groupId;
        bean.chapterId = chapterId;
        bean.title = sessionTitle;
        bean.type = sessionType;
        bean.index = sessionIndex;
        bean.desc = desc;
        bean.setup = setup == null ? null : setup.toElementSetup(sessionType);
        bean.multiMediaId = multiMediaId;
        bean.multiMediaType = multiMediaType;
        bean.isRequire = is_require;
        bean.isFavorite = isFavorite;
        bean.tags = tags;
        bean.resource_arr = resource_arr;
        bean.accessPermission = getAccessPermission();
        bean.shareUrl = shareUrl;
        bean.shareQrc = shareQrc;
        bean.share_card_view = share_card_view;
        bean.setTop(isTop());
        bean.setSessionInUse(isSessionInUse());
        return bean;
    }

    /** Broken JSON changes nothing. */
    @Override
    public void responseJson(String json) {
        SessionInfo parsed;
        try {
            parsed = new Gson().fromJson(json, SessionInfo.class);
        } catch (com.google.gson.JsonParseException e) {
            e.printStackTrace();
            return;
        }
        if (parsed == null) {
            return;
        }
        for (java.lang.reflect.Field field : SessionInfo.class.getDeclaredFields()) {
            // A JSON without createState leaves the cached one.
            if (!"createState".equals(field.getName()) || parsed.createState != null) {
                copy(field, parsed);
            }
        }
        for (java.lang.reflect.Field field : RichTextParent.class.getDeclaredFields()) {
            copy(field, parsed);
        }
    }

    private void copy(java.lang.reflect.Field field, SessionInfo from) {
        if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(this, field.get(from));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String resultJson() {
        return new Gson().toJson(this, SessionInfo.class);
    }

    @Override
    public JSONObject resultJSONObj() {
        try {
            return new JSONObject(resultJson());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
