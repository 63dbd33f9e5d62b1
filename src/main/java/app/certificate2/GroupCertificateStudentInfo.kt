package app.certificate2

/**
 * 获取证书获得学生的信息
 */
data class GroupCertificateStudentInfo(
    val certificateNum: Int,
    val certificateStudents: List<*>?
)
