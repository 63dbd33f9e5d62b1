package com.melsanor.model;

import com.melsanor.bean.LiveLib;
import com.melsanor.bean.TemplateExtendBean;
import com.melsanor.dao.TinyCourse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A session template as the template APIs send it (e_getTemplateById, the template list):
 * {templateInfo, questionArr, extendData}. A new session or micro-session made from the template
 * starts from toSession() or toTinyCourse(); the show-mode screens read it as a preview.
 */
public class SessionMouldData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Object fields that the server sends as [] when they are empty (EmptyArray2Object). */
    public static final String[] CORRECT_PARAMS = {"templateInfo", "templateSetup", "setup", "extend", "extendData", "poll_data"};

    public TemplateInfo templateInfo;
    public List<QuestionData> questionArr;
    public TemplateExtendBean extendData;
    /** A live template's resources, renumbered by ApiElementTemplateGet; not carried in an Intent. */
    public transient List<LiveLib> liveLibs;

    public List<QuestionData> getQuestionArr() {
        return questionArr == null ? new ArrayList<>() : questionArr;
    }

    /** The session a template starts, or null without templateInfo. */
    public SessionData toSession() {
        if (templateInfo == null) {
            return null;
        }
        SessionInfo info = new SessionInfo();
        info.sessionTitle = templateInfo.name;
        info.desc = templateInfo.desc;
        info.sessionType = templateInfo.sessionType;
        info.setup = templateInfo.setup;
        info.autoCheck = templateInfo.autocheck;
        info.resultType = templateInfo.result_type;
        SessionData session = new SessionData();
        session.sessionInfo = info;
        session.questionArr = questionArr == null ? null : new ArrayList<>(questionArr);
        return session;
    }

    /** The micro-session a template starts (title and description), or null without templateInfo. */
    public TinyCourse toTinyCourse() {
        if (templateInfo == null) {
            return null;
        }
        TinyCourse course = new TinyCourse();
        course.title = templateInfo.name;
        course.desc = templateInfo.desc;
        return course;
    }
}
