package com.melsanor.course.detail.certificate.caet.bean;

import http.Api;
import http.FormField;
import http.Post;

import request.ApiCall;

/**
 * Form order is obj_type, then obj_id, the reverse of CaetObjInfoApi.
 */
interface CaetReceiveApi {
    @Api
    @Post("v1/caet/receive-certificate")
    ApiCall<CaetReceive> receiveCertificate(@FormField("obj_type") String objType,
                                            @FormField("obj_id") String objId);
}
