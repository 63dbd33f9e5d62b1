/*
 * Gson response model that exposes the homework_id field of a save response.
 */
package homework.save;

import com.google.gson.annotations.SerializedName;

public class HomeworkSaveResult {
    @SerializedName("homework_id")
    private String homeworkId;

    public String getHomeworkId() {
        return homeworkId;
    }
}
