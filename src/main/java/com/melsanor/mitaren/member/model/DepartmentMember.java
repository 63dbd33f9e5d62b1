/*
 * Gson model of one department member, with a nested user-info object, plus the Retrofit interface
 * and a static helper that fetch one page of members. fetchPage builds the request against
 * HOST_API_NEW and returns the Observable without subscribing, so nothing is sent until the caller
 * subscribes.
 */
package com.melsanor.mitaren.member.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;
import com.library.util.Res;
import com.melsanor.model.UserAchievement;
import com.melsanor.widget.recycle.model.PageResult;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class DepartmentMember {
    @SerializedName("name")
    public String name;
    /**
     * Kept as the text value the JSON field carries, not a boolean.
     */
    @SerializedName("is_certified_teacher")
    public String isCertifiedTeacher;

    /**
     * 用户角色类型
     * @see Res.EnterpriseRoleType
     */
    @SerializedName("role_type")
    @Res.EnterpriseRoleType
    public int roleType;

    @SerializedName("user_info")
    public DepartmentMemberInfo userInfo;

    /**
     * Inherits the fields mapped by UserAchievement in addition to the identity and contact fields
     * below.
     */
    public static  class DepartmentMemberInfo extends UserAchievement {
        @SerializedName("umu_id")
        public String umuId;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("login_name")
        public String loginName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("phone")
        public String phone;
        @SerializedName("email")
        public String email;
    }

    /**
     * Retrofit builds this GET call; the result arrives wrapped in PageResult.
     */
    public interface MemberListApi {
        @GET("v1/department/member-list")
        Observable<PageResult<DepartmentMember>> requestMemberList(@Query("department_id") String deptId,
                                               @Query("page") int page,
                                               @Query("size") int size,
                                               @Query("t") long time);
    }

    /**
     * @param deptId String	Y	部门id
     * @param page	Int	Y 页码
     * @param size	Int	Y 单页数据量
     * @return Observable<PageResult<DepartmentMember>>
     */
    public static Observable fetchPage(String deptId, int page, int size) {
        // The t parameter is the current time in milliseconds, so repeated requests for the same
        // page send different URLs.
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(MemberListApi.class)
                .requestMemberList(deptId, page, size, System.currentTimeMillis());
    }
}
