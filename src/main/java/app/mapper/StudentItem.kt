package app.mapper

/**
 * One avatar of a student row (downloads, likes, listeners): its picture, the student's id, the
 * small medal icon (0 when none) and whether the medal is shown.
 */
data class StudentItem(
    val avatarUrl: String?,
    val userId: Int,
    val medalUrl: Int,
    val medalType: Boolean
)
