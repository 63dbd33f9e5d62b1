package app.group;

import lw.e;

import sz.f;
import sz.s_2;
import sz.t_2;

/**
 * Description：团队接口
 */
public interface GroupApi {

    /**
     * Fetches group info; groupId fills the path and isTeacher is sent as is_teacher.
     */
    @f("v1/group/{groupId}")
    e<GroupInfo2> getGroupInfo(@s_2("groupId") String groupId, @t_2("is_teacher") String isTeacher);
}
