/*
 * Gson-mapped response holding learning_status, with equality and hashing based on that one field.
 */
package learning.status

import com.google.gson.annotations.SerializedName

class LearnStatusResponse {
  @SerializedName("learning_status")
  private val learningStatus: String? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as LearnStatusResponse
    if (learningStatus != other.learningStatus) return false
    return true
  }

  override fun hashCode(): Int {
    // A null status hashes to 0, matching equals treating two nulls as equal.
    return learningStatus.hashCode()
  }

  override fun toString(): String {
    return "LearnStatusResponse(learningStatus=$learningStatus)"
  }

  fun getLearningStatus(): String? {
    return learningStatus
  }
}
