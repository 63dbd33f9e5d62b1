package com.melsanor.course.detail.certificate.bean;

import http.Api;
import http.FormField;
import http.GetRequest;
import http.Post;
import http.QueryParam;

import request.ApiCall;

import app.homework.result.ResponseBodyWrapper;

/**
 * Parameters are positional strings, so swapping course or object arguments still compiles.
 */
interface CertificateApi {
    @GetRequest("v1/course/user-extend-info")
    ApiCall<CertificationDialogInfo> get(@QueryParam("course_id") String courseId);

    /**
     * Form fields go type first, then id.
     */
    @Api
    @Post("v1/course/show-dialog")
    ApiCall<ResponseBodyWrapper> showDialog(@FormField("obj_type") String objType,
                                            @FormField("obj_id") String objId);
}
