/*
 * Gson model of a course score response, where only score is readable; groupId is filled from
 * "course_id" but has no getter.
 */
package certificate;

import com.google.gson.annotations.SerializedName;

public final class CourseScore {
    @SerializedName("course_id")
    private int groupId;

    @SerializedName("score")
    private int score;

    public final int getScore() {
        return score;
    }
}
