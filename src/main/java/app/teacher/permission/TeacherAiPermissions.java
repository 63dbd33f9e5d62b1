/*
 * Static switches, each read from a Teacher obtained afresh on every call. Every check returns
 * false when Teacher.newInstance() gives null, and the LLM homework check also returns false when
 * the teacher has no aiSwitchSetup.
 */
package app.teacher.permission;

import com.melsanor.dao.Teacher;
import com.melsanor.model.EnterpriseInfo;

public abstract class TeacherAiPermissions {
    public static final boolean isAiDigitalHumanEnabled(){
        Teacher teacher = Teacher.newInstance();
        return teacher != null && teacher.isAiDigitalHumanCanUse();
    }

    public static final boolean isHomeworkRolePlayEnabled(){
        Teacher teacher = Teacher.newInstance();
        return teacher != null && teacher.homeworkRolePlay;
    }

    public static final boolean isUsePermitted(){
        Teacher teacher = Teacher.newInstance();
        return teacher != null && teacher.hasUsePermission();
    }

    public static final boolean isAiHomeworkLlmEnabled(){
        Teacher teacher = Teacher.newInstance();
        EnterpriseInfo.AiSwitchSetup aiSwitchSetup = teacher == null ? null: teacher.aiSwitchSetup;
         return aiSwitchSetup != null && aiSwitchSetup.aiHomeworkLlm;
    }
}
