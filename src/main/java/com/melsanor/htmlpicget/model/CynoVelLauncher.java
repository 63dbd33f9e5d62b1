/*
 * Starts a server-side HTML-to-picture export. requestExport sends a GET through the shared
 * Retrofit client for HOST_M and emits a CynoVelLauncher whose id names the task. The two enums
 * map their constants to the obj_type and export_type query values, and every call adds the
 * current time as t.
 */
package com.melsanor.htmlpicget.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.library.util.HostUtil;

import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Response of the export request; id names the export task, and CynoVelStatus.queryStatus takes a
 * task id.
 */
public class CynoVelLauncher {

    @SerializedName("id")
    public String id;

    /**
     * Returns a raw Observable, so callers cast its items to CynoVelLauncher. Retrofit omits null
     * query values, so a null width or ExportType.DEFAULT leaves that parameter out of the
     * request.
     */
    public static Observable requestExport(Type type, String objId, ExportType typeName, Integer width) {
        return RetrofitClient.getInstance(HostUtil.HOST_M)
            .getService(CynoVelService.class)
            .convertToPic(Type.getIndex(type), objId, ExportType.getTypeName(typeName), width, System.currentTimeMillis());
    }

    public interface CynoVelService {

        @GET("napi/resource/migrate/html-to-pic")
        Observable<CynoVelLauncher> convertToPic(@Query("obj_type") int objType, @Query("obj_id") String objId,
            @Query("export_type") String exportType, @Query("width") Integer width, @Query("t") long time);
    }

    public enum Type {
        AI_REPORT(29), // AI artical report
        EXAM_RANK(102),
        CAET(32);

        private final int index;

        Type(int index) {
            this.index = index;
        }

        public static int getIndex(Type type) {
            return type.index;
        }
    }

    public enum ExportType {
        DEFAULT(null),
        PDF("pdf");
        @Nullable
        private final String typeName;

        ExportType(@Nullable String typeName) {
            this.typeName = typeName;
        }

        public static String getTypeName(ExportType type) {
            return type.typeName;
        }
    }
}
