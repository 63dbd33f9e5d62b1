package com.melsanor.model.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The person assessed in an assessment message (msg_info.assessee_info).
 */
public class MessageInfoAssessee implements Serializable {
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("name")
    public String name;
}
