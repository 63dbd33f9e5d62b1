package com.melsanor.course.detail.certificate.bean;

import http.GetRequest;
import http.QueryParam;

import request.ApiCall;

/**
 * Query order here is id, then type; the opposite of CertificateApi.showDialog.
 */
interface CertificateInfoApi {
    @GetRequest("v1/enterprise-certificate/get-student-certificate-info")
    ApiCall<GroupStudentCertificateInfo> getStudentCertificateInfo(@QueryParam("obj_id") String objId,
                                                                   @QueryParam("obj_type") String objType);
}
