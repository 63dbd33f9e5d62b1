/*
 * Holds one teacher-side enroll record mapped by Gson, and serves EnrollAuditHandler with its
 * enrollId, submitStudentId, autoCheck and enrollStatus fields, reporting payAmount as foldCount.
 * updateStatus overwrites enrollStatus in place. Because equals and hashCode take in all fourteen
 * fields, including enrollStatus, a record's equality and hash change after each update.
 */
package enroll.message

import com.google.gson.annotations.SerializedName
import java.util.Objects
import app.enroll3.EnrollAuditHandler

// Created by Gson without running a constructor, so missing fields stay null
class ProgramEnrollTeacherInfo(
    @SerializedName("obj_head_img")
    val objHeadImg: String,

    @SerializedName("obj_title")
    val objTitle: String,

    @SerializedName("obj_id")
    private var objId: String,

    @SerializedName("enroll_id")
    override val enrollId: String,

    @SerializedName("enroll_num")
    val enrollNum: String,

    @SerializedName("submit_student_id")
    override val submitStudentId: String,

    @SerializedName("is_cooperator")
    private var isCooperator: String,

    @SerializedName("pay_amount")
    private var payAmount: Int,

    @SerializedName("auto_check")
    override val autoCheck: String,

    @SerializedName("obj_share_url")
    val objShareUrl: String,

    @SerializedName("title_index")
    private var titleIndex: Int,

    @SerializedName("role_type")
    private var roleType: String,

    @SerializedName("enroll_status")
    override var enrollStatus: Int,

    @SerializedName("obj_close")
    private var objClose: Int
) : EnrollAuditHandler() {

    /**
     * Reads straight from payAmount, so "pay_amount": 3 gives a foldCount of 3, and a missing key
     * leaves 0.
     */
    override val foldCount: Int
        get() = payAmount

    /**
     * Only this object's field changes; nothing is sent or saved here.
     */
    override fun updateStatus(enrollStatus: Int) {
        this.enrollStatus = enrollStatus
    }

    /**
     * Null-handling != keeps fields left null by Gson from throwing; payAmount, titleIndex,
     * enrollStatus and objClose compare as Ints.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramEnrollTeacherInfo) return false

        if (objHeadImg != other.objHeadImg) return false
        if (objTitle != other.objTitle) return false
        if (objId != other.objId) return false
        if (enrollId != other.enrollId) return false
        if (enrollNum != other.enrollNum) return false
        if (submitStudentId != other.submitStudentId) return false
        if (isCooperator != other.isCooperator) return false
        if (payAmount != other.payAmount) return false
        if (autoCheck != other.autoCheck) return false
        if (objShareUrl != other.objShareUrl) return false
        if (titleIndex != other.titleIndex) return false
        if (roleType != other.roleType) return false
        if (enrollStatus != other.enrollStatus) return false
        if (objClose != other.objClose) return false

        return true
    }

    /**
     * Objects.hashCode maps a null String to 0 instead of throwing, and the running 31 multiplier
     * makes the result depend on field order.
     */
    override fun hashCode(): Int {
        var result = Objects.hashCode(objHeadImg)
        result = 31 * result + Objects.hashCode(objTitle)
        result = 31 * result + Objects.hashCode(objId)
        result = 31 * result + Objects.hashCode(enrollId)
        result = 31 * result + Objects.hashCode(enrollNum)
        result = 31 * result + Objects.hashCode(submitStudentId)
        result = 31 * result + Objects.hashCode(isCooperator)
        result = 31 * result + payAmount.hashCode()
        result = 31 * result + Objects.hashCode(autoCheck)
        result = 31 * result + Objects.hashCode(objShareUrl)
        result = 31 * result + titleIndex.hashCode()
        result = 31 * result + Objects.hashCode(roleType)
        // A record stored in a hash-based set or used as a map key before updateStatus will hash
        // differently afterward and may not be found.
        result = 31 * result + enrollStatus.hashCode()
        result = 31 * result + objClose.hashCode()
        return result
    }


    /**
     * Logs show the label ProgramEnrollTeacherMessageInfo rather than the class name, followed by
     * all fourteen fields.
     */
    override fun toString(): String {
        return "ProgramEnrollTeacherMessageInfo(objHeadImg=$objHeadImg, objTitle=$objTitle, objId=$objId, enrollId=$enrollId, enrollNum=$enrollNum, submitStudentId=$submitStudentId, isCooperator=$isCooperator, payAmount=$payAmount, autoCheck=$autoCheck, objShareUrl=$objShareUrl, titleIndex=$titleIndex, roleType=$roleType, enrollStatus=$enrollStatus, objClose=$objClose)"
    }


    companion object
}
