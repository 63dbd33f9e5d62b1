package com.melsanor.course.detail.certificate.caet.bean;

import http.GetRequest;
import http.QueryParam;

import request.ApiCall;

/**
 * Query order is obj_id, then obj_type.
 */
interface CaetObjInfoApi {
    @GetRequest("napi/v1/caet/obj-info")
    ApiCall<CaetCertificateInfo> getObjInfo(@QueryParam("obj_id") String objId,
                                            @QueryParam("obj_type") String objType);
}
