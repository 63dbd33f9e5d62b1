package com.melsanor.homepage.homepage.component.task.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a learning task and a task notice on the home page share: the caller's learn status
 * (1 finished) and the two pages a tap opens, the assignment page once finished and the session
 * page before that.
 */
public class HomePageTaskParent implements Serializable {
    @SerializedName("learn_status")
    public int learnStatus;

    @SerializedName("assign_url")
    public String assignUrl;

    @SerializedName("session_url")
    public String sessionUrl;
}
