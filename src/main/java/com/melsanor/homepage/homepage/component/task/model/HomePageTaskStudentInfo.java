/*
 * Gson-mapped name and account of the student linked to a task.
 */
package com.melsanor.homepage.homepage.component.task.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePageTaskStudentInfo implements Serializable {

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "account")
    public String account;

}
