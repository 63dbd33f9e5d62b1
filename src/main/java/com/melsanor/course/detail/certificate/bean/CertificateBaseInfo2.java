/*
 * Gson-mapped value object holding a course certificate's base settings, read from the JSON keys
 * given by @SerializedName. Two flags are parsed through BinStr2BooleanAdapter; the rest are plain
 * ints. Only three fields have getters, but equals, hashCode and toString cover all eight, so two
 * instances match only when every parsed value matches.
 */
package com.melsanor.course.detail.certificate.bean;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.BinStr2BooleanAdapter;

public final class CertificateBaseInfo2 {

    @SerializedName("id")
    private int id;

    @SerializedName("valid_period")
    private int validPeriod;

    @SerializedName("enterprise_id")
    private int enterpriseId;

    @SerializedName("course_id")
    private int courseId;

    /**
     * This value goes through BinStr2BooleanAdapter instead of Gson's default boolean parsing, so
     * the accepted JSON form for this key is whatever that adapter reads.
     */
    @SerializedName("is_close_course_certificate")
    @JsonAdapter(BinStr2BooleanAdapter.class)
    private boolean isCloseCourseCertificate;

    /**
     * Stays a raw int with no adapter; it takes part in equality and hashing but has no getter.
     */
    @SerializedName("is_repetitive_mode")
    private int isRepetitiveMode;

    @SerializedName("depend_learning_task")
    @JsonAdapter(BinStr2BooleanAdapter.class)
    private boolean dependLearningTask;

    @SerializedName("status")
    private int status;

    public final boolean getDependLearningTask() {
        return dependLearningTask;
    }

    public final int getStatus() {
        return status;
    }

    public final boolean isCloseCourseCertificate() {
        return isCloseCourseCertificate;
    }

    /**
     * Returns false at the first differing field, and instanceof also rejects null. Keep the field
     * list in step with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CertificateBaseInfo2)) {
            return false;
        }
        CertificateBaseInfo2 other = (CertificateBaseInfo2) o;
        if (id != other.id) {
            return false;
        }
        if (validPeriod != other.validPeriod) {
            return false;
        }
        if (enterpriseId != other.enterpriseId) {
            return false;
        }
        if (courseId != other.courseId) {
            return false;
        }
        if (isCloseCourseCertificate != other.isCloseCourseCertificate) {
            return false;
        }
        if (isRepetitiveMode != other.isRepetitiveMode) {
            return false;
        }
        if (dependLearningTask != other.dependLearningTask) {
            return false;
        }
        return status == other.status;
    }

    @Override
    public int hashCode() {
        // The running total is multiplied by 31 before each field's hash is added, so field order
        // matters. Boolean.hashCode gives 1231 for true and 1237 for false. The int arithmetic may
        // wrap on overflow, which hashing tolerates.
        return ((((((Integer.hashCode(id) * 31 + Integer.hashCode(validPeriod)) * 31 + Integer.hashCode(enterpriseId))
                * 31 + Integer.hashCode(courseId)) * 31 + Boolean.hashCode(isCloseCourseCertificate)) * 31
                + Integer.hashCode(isRepetitiveMode)) * 31 + Boolean.hashCode(dependLearningTask)) * 31
                + Integer.hashCode(status);
    }

    @Override
    public String toString() {
        // The label printed is CertificateBaseInfo, not this class's name, so logs show that text.
        return "CertificateBaseInfo(id=" + id + ", validPeriod=" + validPeriod + ", enterpriseId=" + enterpriseId
                + ", courseId=" + courseId + ", isCloseCourseCertificate=" + isCloseCourseCertificate
                + ", isRepetitiveMode=" + isRepetitiveMode + ", dependLearningTask=" + dependLearningTask + ", status="
                + status + ")";
    }
}
