/*
 * Gson-mapped description of the next item to study in a group. Every field is kept as a string
 * under its JSON key name.
 */
package com.melsanor.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GroupNextLearningElement {

    @SerializedName("id")
    public String id;

    @SerializedName("learn_status")
    public String learnStatus;

    @SerializedName("learning_in_progress")
    public String learningInProgress;

    @SerializedName("title")
    public String title;

    @SerializedName("type")
    public String type;

    @SerializedName("type_name")
    public String typeName;

    @SerializedName("homework_type")
    public String homeworkType;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("index")
    public String index;

    /**
     * Any learning_in_progress value other than "1" counts as a fresh start, including null or
     * empty.
     */
    public boolean isStudyStart() {
        return !"1".equals(learningInProgress);
    }
    
    /**
     * The study state is shown only when learning_in_progress was sent and is non-empty.
     */
    public boolean showStudyState() {
        return !TextUtils.isEmpty(learningInProgress);
    }
}
