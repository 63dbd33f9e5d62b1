package com.melsanor.mitaren.learnertaskmanagement.list.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.String2FloatAdapter;
import com.melsanor.model.UserAchievement;

/**
 * One learner's row of the department's task completion (v1/dashboard/user-task-completion): who
 * the learner is, how many of the assigned tasks are done, and the completion rate as a fraction
 * from 0 to 1.
 */
public class LordeLiaStudentCompletionProgress {
    @SerializedName("user_info")
    public LordeLiaStudentInfo userInfo;

    @SerializedName("completed_task_count")
    public String completedTaskCount;

    @SerializedName("total_task_count")
    public String totalTaskCount;

    @SerializedName("completion_rate")
    @JsonAdapter(String2FloatAdapter.class)
    public float completionRate;

    /** The learner, with the achievement level and medal that the row's avatar shows. */
    public static class LordeLiaStudentInfo extends UserAchievement {
        @SerializedName("id")
        public String id;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("avatar")
        public String avatar;
    }
}
