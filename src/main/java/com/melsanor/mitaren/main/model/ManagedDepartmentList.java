/*
 * Describes the JSON body of the managed-department request and issues that request through
 * Retrofit, returning it as an RxJava Observable of this class. The enum supplies the integer sent
 * as the type query parameter, and Department instances compare by id alone.
 */
package com.melsanor.mitaren.main.model;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class ManagedDepartmentList {

    @SerializedName("list")
    public List<Department> list;

    public enum DepartmentQueryType {
        Responsible(1), Managed(2), ResponsibleAndManaged(3);

        private final int value;

        DepartmentQueryType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Sends type 3 (ResponsibleAndManaged). The t parameter is the current time in milliseconds,
     * so each call carries a different query string. No scheduler is applied here, so callers
     * choose the threads.
     */
    public static Observable fetchManagedDepartments() {
        return RetrofitClient
                .getInstance(HostUtil.HOST_API_NEW)
                .getService(DepartmentListApi.class)
                .queryDepartmentList(DepartmentQueryType.ResponsibleAndManaged.getValue(),
                        System.currentTimeMillis());
    }

    public interface DepartmentListApi {
        @GET("v1/department/manage-department-list")
        Observable<ManagedDepartmentList> queryDepartmentList(@Query("type") int type,
                                                     @Query("t") long time);
    }

    public static class Department {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("memberCount")
        public Integer memberCount;

        /**
         * Equality uses id only, so two entries with the same id but a different name or
         * memberCount are equal. Two null ids are also equal, which matches hashCode returning 0
         * for null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Department that = (Department) o;
            return Objects.equals(id, that.id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
