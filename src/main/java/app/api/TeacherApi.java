package app.api;

import com.melsanor.course.role.IsTeacherInfo;

import java.util.Map;

import lw.e;

import sz.f;
import sz.u_2;

/**
 * Endpoint declarations; the query map's keys are chosen by callers.
 */
public interface TeacherApi {

    /**
     * 是否是老师
     */
    @f("v1/user/is-teacher")
    e<IsTeacherInfo> isTeacher(@u_2 Map<String, String> map);
}
