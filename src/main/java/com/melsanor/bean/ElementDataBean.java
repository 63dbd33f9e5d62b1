package com.melsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melsanor.bean.annotation.LearnStatus;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.bean.submit.SubmissionTimeBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.RichTextParent;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.SessionTag;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * An element (session) of a course as the element APIs send and take it: id, parent course and
 * chapter, title, type, setup and extend. The JSON keys are the field names. Drafts kept on the
 * device carry dbId and draft. Flag fields hold "1" or "0".
 */
public class ElementDataBean extends RichTextParent implements Parcelable {

    private static final long serialVersionUID = 1L;
    private static final Gson GSON = new Gson();

    /** Element lock: none, locked until the elements before it are done, locked by a phase evaluation. */
    public static final int LOCK_NONE = 0;
    public static final int LOCK_FIXED_ORDER = 1;
    public static final int LOCK_PHASE_EVALUATION = 2;

    /** Video element that plays a SCORM package. */
    public static final String VIDEO_TYPE_SCORM = "scorm";

    public Long dbId;
    public String elementId;
    public String parentId;
    public String parentType;
    public String chapterId;
    public String title;
    public int type;
    public int index;
    public String isRequire;
    public ElementSetupBean setup;
    public ElementExtendBean extend;
    public List<SessionTag> tags;
    public List<ResourceBaseBean> resource_arr;
    public int accessPermission = SessionInfo.ACCESS_PUBLIC;
    public int openTime;
    public int closeTime;
    public SubmissionTimeBean submissionTimeBean;
    public String trialStatus;
    public ElementStat stat;
    public com.melsanor.bean.subtitle.SubtitleRes subtitleRes;
    /** The learner's state in the session list: learn_status, and whether (lock 1) and why (lock_type) it is locked. */
    public String learnStatus;
    public boolean isLock;
    public String lockType;
    public boolean notEnoughQuestion;
    public String shareUrl;
    public String shareQrc;
    public String share_card_view;
    public String isFavorite;
    public String is_top;
    public int lock_status;
    public String live_status;
    public String video_type;
    public int learn_status;
    public boolean draft;
    public boolean sessionInUse;
    public boolean userUsed;
    /** A session's questions as saved (questionArr) and as its page shows them (sectionArr), under SessionData's keys. */
    public List<QuestionData> questionArr;
    public List<QuestionData> sectionArr;

    public ElementDataBean() {
    }

    protected ElementDataBean(Parcel in) {
        Long id = (Long) in.readValue(Long.class.getClassLoader());
        copyFrom(GSON.fromJson(in.readString(), ElementDataBean.class));
        dbId = id;
    }

    // ---- flags ----

    public boolean isRequire() {
        return "1".equals(isRequire);
    }

    public void setRequire(boolean require) {
        isRequire = require ? "1" : "0";
    }

    public boolean isFavorite() {
        return "1".equals(isFavorite);
    }

    public boolean isTop() {
        return "1".equals(is_top);
    }

    public void setTop(boolean top) {
        is_top = top ? "1" : "0";
    }

    public boolean isPrivate() {
        return accessPermission == SessionInfo.ACCESS_PRIVATE;
    }

    public void setPrivate(boolean isPrivate) {
        accessPermission = isPrivate ? SessionInfo.ACCESS_PRIVATE : SessionInfo.ACCESS_PUBLIC;
    }

    public void setAccessPermission(int accessPermission) {
        this.accessPermission = accessPermission;
    }

    public boolean isLocked() {
        return lock_status != LOCK_NONE;
    }

    public void setLock(boolean lock) {
        lock_status = lock ? LOCK_FIXED_ORDER : LOCK_NONE;
    }

    public boolean isFixedOrderLocked() {
        return lock_status == LOCK_FIXED_ORDER;
    }

    public boolean isPhaseEvaluationLocked() {
        return lock_status == LOCK_PHASE_EVALUATION;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public boolean isSessionInUse() {
        return sessionInUse;
    }

    public void setSessionInUse(boolean sessionInUse) {
        this.sessionInUse = sessionInUse;
    }

    public void setUserUsed(boolean userUsed) {
        this.userUsed = userUsed;
    }

    public boolean isStudied() {
        return learn_status == LearnStatus.FINISHED;
    }

    public boolean isStudying() {
        return learn_status == LearnStatus.STUDYING;
    }

    /** NOT_STARTED, ONGOING or FINISHED for a live element; null for others. */
    public String getLiveStatus() {
        return live_status;
    }

    public boolean isSCormVideoType() {
        return VIDEO_TYPE_SCORM.equals(video_type);
    }

    // ---- setup ----

    public String getTypeName() {
        return setup == null ? null : setup.type_name;
    }

    /** The name shown for the element's type: its own type name when set, else the type's title. */
    public String getDisplayTypeName(android.content.Context context) {
        String name = getTypeName();
        return TextUtils.isEmpty(name) ? com.library.constants.ElementType.typeToTitle(context, type) : name;
    }

    public boolean isOpenAiSubtitle() {
        return setup != null && setup.isOpenAiSubtitle();
    }

    public boolean isOpenHomeworkKeywordMode() {
        return setup != null && setup.isOpenHomeworkKeywordMode();
    }

    /** The homework counts keywords: keyword mode with at least one keyword to find. */
    public boolean hasKeywordLimit() {
        return isOpenHomeworkKeywordMode() && setup.likeTags != null && !setup.likeTags.isEmpty();
    }

    /**
     * A learner may delete a submitted homework to submit again when the homework allows
     * resubmitting and no teacher has scored this one yet.
     */
    public static boolean allowReSubmitHomework(ElementDataBean element, HomeworkItemBean homework) {
        if (element == null || element.setup == null || !"1".equals(element.setup.allowResubmit)) {
            return false;
        }
        return homework == null || !"1".equals(homework.teacher_is_score);
    }

    // ---- conversions ----

    /** The element as a session of SessionData (the older session APIs). */
    public SessionData toSession() {
        SessionData data = new SessionData();
        SessionInfo info = new SessionInfo();
        info.sessionId = elementId;
        info.groupId = parentId;
        info.chapterId = chapterId;
        info.sessionTitle = title;
        info.sessionType = type;
        info.sessionIndex = index;
        info.desc = desc;
        info.multiMediaId = multiMediaId;
        info.multiMediaType = multiMediaType;
        info.is_require = isRequire;
        info.isFavorite = isFavorite;
        info.is_top = is_top;
        info.tags = tags;
        info.resource_arr = resource_arr;
        info.shareUrl = shareUrl;
        info.shareQrc = shareQrc;
        info.share_card_view = share_card_view;
        info.setShareStates(accessPermission);
        info.setSessionInUse(sessionInUse);
        if (setup != null) {
            info.setup = setup.toSessionSetup();
        }
        data.sessionInfo = info;
        data.questionArr = questionArr;
        data.sectionArr = sectionArr;
        return data;
    }

    /** The course this element belongs to, as far as the element knows it. */
    public GroupData toGroup() {
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = parentId;
        return group;
    }

    // ---- JSON and Parcel ----

    /** Keys missing from the JSON leave their fields at the defaults; broken JSON changes nothing. */
    @Override
    public void responseJson(String json) {
        ElementDataBean parsed;
        try {
            parsed = GSON.fromJson(json, ElementDataBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        if (parsed != null) {
            copyFrom(parsed);
            readServerSetup(json);
        }
    }

    /**
     * A setup in the server's names (snake_case, as ElementSetupBean.resultJson writes it) is read by
     * ElementSetupBean's own parser; Gson reads only the field names.
     */
    private void readServerSetup(String json) {
        com.google.gson.JsonElement sent = com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("setup");
        if (sent == null || !sent.isJsonObject()) {
            return;
        }
        for (String key : sent.getAsJsonObject().keySet()) {
            if (key.contains("_")) {
                if (setup == null) {
                    setup = new ElementSetupBean();
                }
                setup.responseJson(sent.toString());
                return;
            }
        }
    }

    /**
     * One element is one element id, whatever its bean (a live loaded again is a LiveShowBean; GroupElement's
     * equality and the course page's list, which replaces an edited session in place, rest on it); one
     * without an id is only equal to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ElementDataBean) || android.text.TextUtils.isEmpty(elementId)) return false;
        return elementId.equals(((ElementDataBean) o).elementId);
    }

    @Override
    public int hashCode() {
        return android.text.TextUtils.isEmpty(elementId) ? System.identityHashCode(this) : elementId.hashCode();
    }

    @Override
    public String resultJson() {
        return GSON.toJson(this, ElementDataBean.class);
    }

    /** Takes over all of from's fields (HomeworkPresenter refreshes its element so after a save). */
    public void cloneBaseInfo(ElementDataBean from) {
        copyFrom(from);
    }

    private void copyFrom(ElementDataBean from) {
        if (from == null) {
            return;
        }
        for (Class<?> c = ElementDataBean.class; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(dbId);
        dest.writeString(GSON.toJson(this, ElementDataBean.class));
    }

    public static final Creator<ElementDataBean> CREATOR = new Creator<ElementDataBean>() {
        @Override
        public ElementDataBean createFromParcel(Parcel source) {
            return new ElementDataBean(source);
        }

        @Override
        public ElementDataBean[] newArray(int size) {
            return new ElementDataBean[size];
        }
    };
}
