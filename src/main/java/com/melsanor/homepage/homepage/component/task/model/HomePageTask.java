/*
 * Gson-mapped record for a single learning task as the server returns it. It has public fields for
 * display data and a few helper methods that read type codes and flags.
 */
package com.melsanor.homepage.homepage.component.task.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class HomePageTask extends HomePageTaskParent implements Serializable {

    /**
     * 任务标题
     */
    @SerializedName(value = "title")
    public String title;

    @SerializedName(value = "open_module")
    public int openModule;

    /**
     * 分组类型，2 表示 OJT 任务
     */
    @SerializedName(value = "group_type")
    public int groupType;

    /**
     * 小组编号
     */
    @SerializedName(value = "group_num")
    public String groupNum;

    /**
     * 完成比例
     */
    @SerializedName(value = "finish_ratio")
    public String finishRatio;

    /**
     * 任务类型
     */
    @SerializedName("task_type")
    public int taskType;

    @SerializedName("due_time")
    public String dueTime;

    /**
     * The raw flag string stays private and is read only through expiredAccess().
     */
    @SerializedName(value = "expired_access")
    private String expiredAccess;

    /**
     * Returns false only for the exact string "0". Any other value, including null or a missing
     * field, gives true.
     */
    public boolean expiredAccess() {
        return !("0".equals(expiredAccess));
    }

    @SerializedName("over_due")
    public String overDue;

    /**
     * A task counts as OJT only when it is task type 0 with group type 2. Group type 2 with any
     * other task type is not OJT.
     */
    public boolean isOJT() {
        return taskType == 0 && groupType == 2;
    }

    @SerializedName(value = "finish_time")
    public String finishTime;

    @SerializedName(value = "group_id")
    public String groupId;

    /**
     * Task type 3 marks an assessment, whatever the group type is.
     */
    public boolean isAssessment() {
        return taskType == 3;
    }

    @SerializedName(value = "stage_num")
    public String stageNum;

    @SerializedName(value = "session_num")
    public String sessionNum;

    @SerializedName(value = "participate")
    public String participate;

    @SerializedName(value = "show_pic")
    public String showPic;

    @SerializedName(value = "student_info")
    public HomePageTaskStudentInfo studentInfo;

    @SerializedName(value = "is_enterprise_certificate_task")
    public int isEnterpriseCertificateTask;

}
