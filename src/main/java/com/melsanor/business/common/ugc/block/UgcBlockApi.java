package com.melsanor.business.common.ugc.block;

import com.library.util.HostUtil;

import annotation.Api;
import annotation.FormField;
import annotation.Post;
import call.ApiCall;
import app.http.callback.RetrofitClient;
import app.homework.result.ResponseBodyWrapper;

public abstract class UgcBlockApi {

    /**
     * objType goes in form field obj_type and objId in obj_id; the helper passes the blocked
     * content as objId.
     */
    public static ApiCall requestShield(String objType, String objId) {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(ShieldApi.class)
                .shieldSave(objType, objId);
    }

    public interface ShieldApi {

        @Api
        @Post("v1/violation/shield-save")
        ApiCall<ResponseBodyWrapper> shieldSave(@FormField("obj_type") String objType, @FormField("obj_id") String objId);

    }
}
