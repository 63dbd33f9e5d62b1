package com.melsanor.course.role;

/**
 * The answer of v1/user/is-teacher as TeacherApi declares it (ApiGroupRoleGet reads the same
 * answer as a plain boolean). No caller reads a field of it yet.
 */
public class IsTeacherInfo {
}
