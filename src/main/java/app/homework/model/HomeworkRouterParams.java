/*
 * Carries the arguments for opening a homework screen: course and parent/element ids, session
 * position and title, template mode and a ZenvoRioInfo value. The full constructor derives the
 * edit-page flag from the element id, while the no-argument constructor leaves every field at its
 * default. All fields are public, so the derived flag does not follow later direct writes to
 * elementId.
 */
package app.homework.model;

import android.text.TextUtils;

import com.melsanor.zenvorio.bean.ZenvoRioInfo;

/**开启作业路由参数*/
public class HomeworkRouterParams {

    public boolean isOjtCourse;
    public String parentId;
    public String elementId;
    public int sessionIndex;
    public String sessionTitle;
    /**是否是编辑页态*/
    public boolean isEditPageState;
    public boolean isTemplateState;
    public String templateId;

    /** 收费点信息*/
    public ZenvoRioInfo zenvoRioInfo;

    /**
     * Leaves isEditPageState false; nothing in this class recomputes it if elementId is assigned
     * afterwards.
     */
    public HomeworkRouterParams() {}

    /**
     * sessionTitle is stored but has no getter. zenvoRioInfo can be replaced later through
     * setZenvoRioInfo.
     */
    public HomeworkRouterParams(boolean isOjtCourse, String parentId, String elementId, int sessionIndex,
                                String sessionTitle, boolean isTemplateState, String templateId, ZenvoRioInfo zenvoRioInfo) {
        this.isOjtCourse = isOjtCourse;
        this.parentId = parentId;
        this.elementId = elementId;
        this.sessionIndex = sessionIndex;
        this.sessionTitle = sessionTitle;
        this.isTemplateState = isTemplateState;
        this.templateId = templateId;

        this.zenvoRioInfo = zenvoRioInfo;

        // Edit state is inferred rather than passed in: a non-empty elementId such as "e1" gives
        // true, while null or "" gives false.
        this.isEditPageState = !TextUtils.isEmpty(elementId);
    }

    public String getElementId() {
        return this.elementId;
    }

    public ZenvoRioInfo getZenvoRioInfo() {
        return zenvoRioInfo;
    }

    public String getParentId() {
        return this.parentId;
    }

    public int getSessionIndex() {
        return this.sessionIndex;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isEditPageState() {
        return this.isEditPageState;
    }

    public boolean isOjtCourse() {
        return this.isOjtCourse;
    }

    public boolean isTemplateState() {
        return isTemplateState;
    }

    public void setZenvoRioInfo(ZenvoRioInfo zenvoRioInfo) {
        this.zenvoRioInfo = zenvoRioInfo;
    }

    @Override
    public String toString() {
        // Includes sessionTitle, which has no getter; a null zenvoRioInfo or a null string field
        // is rendered as "null" by string concatenation.
        return "HomeworkRouterParams{" +
            "isOjtCourse=" + isOjtCourse +
            ", parentId='" + parentId + '\'' +
            ", elementId='" + elementId + '\'' +
            ", sessionIndex=" + sessionIndex +
            ", sessionTitle='" + sessionTitle + '\'' +
            ", isEditPageState=" + isEditPageState +
            ", isTemplateState=" + isTemplateState +
            ", templateId='" + templateId + '\'' +
            ", zenvoRioInfo=" + zenvoRioInfo +
            '}';
    }
}
