/*
 * Holds one student-side enroll record that Gson maps from snake_case JSON keys, and serves
 * EnrollMessageBase through its autoCheck and auditStatus fields. equals, hashCode and toString
 * each cover all twelve constructor fields, so two records are equal only when every field
 * matches.
 */
package enroll.message

import com.google.gson.annotations.SerializedName
import app.enroll3.EnrollMessageBase
import java.util.Objects

// Created by Gson without running a constructor, so missing fields stay null
class ProgramEnrollStudentInfo(
    @SerializedName("obj_head_img")
    val objHeadImg: String,

    @SerializedName("obj_title")
    val objTitle: String,

    @SerializedName("obj_id")
    private var objId: String,

    @SerializedName("enroll_id")
    private var enrollId: String,

    @SerializedName("enroll_num")
    val enrollNum: String,

    @SerializedName("submit_student_id")
    private var submitStudentId: String,

    @SerializedName("is_cooperator")
    private var isCooperator: String,

    @SerializedName("auto_check")
    override val autoCheck: String,

    @SerializedName("obj_share_url")
    val objShareUrl: String,

    @SerializedName("title_index")
    private var titleIndex: Int,

    @SerializedName("obj_close")
    private var objClose: Int,

    @SerializedName("audit_status")
    override val auditStatus: String
) : EnrollMessageBase() {


    /**
     * Kotlin's != calls equals with null handling, so fields Gson left null compare without
     * throwing, and two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so only another ProgramEnrollStudentInfo can match.
        if (other !is ProgramEnrollStudentInfo) return false

        if (objHeadImg != other.objHeadImg) return false
        if (objTitle != other.objTitle) return false
        if (objId != other.objId) return false
        if (enrollId != other.enrollId) return false
        if (enrollNum != other.enrollNum) return false
        if (submitStudentId != other.submitStudentId) return false
        if (isCooperator != other.isCooperator) return false
        if (autoCheck != other.autoCheck) return false
        if (objShareUrl != other.objShareUrl) return false
        // The two Int fields compare by value; when absent from the JSON they hold 0, because no
        // constructor ran.
        if (titleIndex != other.titleIndex) return false
        if (objClose != other.objClose) return false
        if (auditStatus != other.auditStatus) return false

        return true
    }

    /**
     * Objects.hashCode returns 0 for null, so the hash does not throw on String fields that Gson
     * left null even though they are typed non-null. Each step multiplies by 31 and adds the next
     * field, so field order matters: if objHeadImg hashes to 1 and objTitle to 2, the second step
     * gives 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = Objects.hashCode(objHeadImg)
        result = 31 * result + Objects.hashCode(objTitle)
        result = 31 * result + Objects.hashCode(objId)
        result = 31 * result + Objects.hashCode(enrollId)
        result = 31 * result + Objects.hashCode(enrollNum)
        result = 31 * result + Objects.hashCode(submitStudentId)
        result = 31 * result + Objects.hashCode(isCooperator)
        result = 31 * result + Objects.hashCode(autoCheck)
        result = 31 * result + Objects.hashCode(objShareUrl)
        result = 31 * result + titleIndex.hashCode()
        result = 31 * result + objClose.hashCode()
        result = 31 * result + Objects.hashCode(auditStatus)
        return result
    }


    override fun toString(): String {
        return "ProgramEnrollStudentMessageInfo(objHeadImg=$objHeadImg, objTitle=$objTitle, objId=$objId, enrollId=$enrollId, enrollNum=$enrollNum, submitStudentId=$submitStudentId, isCooperator=$isCooperator, autoCheck=$autoCheck, objShareUrl=$objShareUrl, titleIndex=$titleIndex, objClose=$objClose, auditStatus=$auditStatus)"
    }


    companion object
}
