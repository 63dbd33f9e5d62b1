/*
 * Reads the current Teacher record and derives account facts from it: the expiry time and
 * formatted date, the status text, and user-type and expiry checks. Every function calls
 * Teacher.newInstance() afresh, so results follow whatever record it returns at that moment. When
 * that call gives null, the function falls back to 0L, an empty string, false or the statusInfo
 * fallback.
 */
package teacher.status

import android.text.TextUtils
import app.common.TimeFormat
import com.library.base.XApplication
import com.melsanor.dao.Teacher
import com.melsanor.i18n.R
import java.util.concurrent.TimeUnit

// One object, so that Java and Kotlin callers both reach these as TeacherStatus.x().
object TeacherStatus {

@JvmStatic
fun getExpireDate(): String =
    Teacher.newInstance() ?.let {
        // expireTime is multiplied by 1000 before formatting, e.g. 1700000000 becomes
        // 1700000000000 ms. With no teacher the result is an empty string.
        TimeFormat.formatDateOnly(1000L * it.expireTime)
    }.orEmpty()


@JvmStatic
fun getExpireTime() = Teacher.newInstance() ?.let {
    1000L * it.expireTime
} ?: 0L


@JvmStatic
fun getStatusInfo() = Teacher.newInstance() ?.takeIf {
    !TextUtils.isEmpty(it.statusInfo)
} ?.let {
    it.statusInfo
}.orEmpty()


@JvmStatic
fun getTeacherStatusText() = Teacher.newInstance() ?.let {
    // A non-empty teacherStatus code takes precedence. Otherwise, and also when there is no
    // teacher, the free-text statusInfo is used.
    if (!TextUtils.isEmpty(it.teacherStatus))
        describeStatus(it.teacherStatus)
    else
        getStatusInfo()
} ?: getStatusInfo()


/**
 * Codes not listed fall back to getStatusInfo(). For example, "12" and "13" share one string,
 * while "1" returns the statusInfo text.
 */
fun describeStatus(teacherStatus: String): String = when (teacherStatus) {
    "12", "13" ->
        XApplication.getTopContext().getString(R.string.institute_official_version)
    "9" ->
        XApplication.getTopContext().getString(R.string.team_official_version)
    "7", "11" ->
        XApplication.getTopContext().getString(R.string.enterprise_official_version)
    "10" ->
        XApplication.getTopContext().getString(R.string.team_official_trial_version)
    "8" ->
        XApplication.getTopContext().getString(R.string.enterprise_trial_version)
    else ->
        getStatusInfo()
}


@JvmStatic
fun isBasicUser(): Boolean = Teacher.newInstance()?.isBasicUser ?: false


@JvmStatic
fun isEnterpriseOrInstitute(): Boolean = isEnterpriseUser() || isInstituteUser()


@JvmStatic
fun isEnterpriseStatus(status: String?): Boolean = if (TextUtils.isEmpty(status)) false else {
    // Null or empty input returns false. Only "7", "11", "12" and "13" return true, the same codes
    // describeStatus maps to the enterprise and institute strings.
    when (status) {
        "7",
        "11",
        "12",
        "13" -> true
        else -> false
    }
}


@JvmStatic
fun isEnterpriseBasicUser(): Boolean = Teacher.newInstance()?.isEnterpriseBasicUser ?: false


@JvmStatic
fun isExpiredPaidUser(): Boolean =
    (isEnterpriseOrInstitute() || isEnterpriseBasicUser()) && isExpired()


// Not flagged as expired, but the expiry time lies within the last 30 days.
@JvmStatic
fun isRenewalWindow(): Boolean = getExpireTime().let {
    // upperEdge is how long ago expiry was. With expiry 10 days ago it is 10 days in ms, which is
    // within 30, so the result is true if the teacher is not flagged expired and is enterprise or
    // institute. A future expiry gives a negative value and false. The it > 0 check rules out the
    // 0 returned when there is no teacher.
    val upperEdge = System.currentTimeMillis() - it
    !isExpired() && isEnterpriseOrInstitute() && it > 0 && upperEdge >= 0 &&
            upperEdge <= TimeUnit.DAYS.toMillis(30)
}


@JvmStatic
fun isEnterpriseUser(): Boolean = Teacher.newInstance()?.isEnterpriseUser ?: false


@JvmStatic
fun isExpired(): Boolean = Teacher.newInstance()?.isExpire ?: false


@JvmStatic
fun isInstituteUser(): Boolean = Teacher.newInstance()?.isInstituteUser ?: false


@JvmStatic
fun isRole(role: Int): Boolean = Teacher.newInstance()?.let {
    // Compares as strings, so role 3 matches role_type "3" but not "03" or null.
    role.toString() == it.role_type
} ?: false


@JvmStatic
fun isTeamUser(): Boolean = Teacher.newInstance()?.isTeamUser ?: false


@JvmStatic
fun isTeamStatus(status: String?): Boolean = if (TextUtils.isEmpty(status)) false else {
    when (status) {
        "9" -> true
        else -> false
    }
}


@JvmStatic
fun isTeamExpired() = isTeamUser() && isExpired()
}
