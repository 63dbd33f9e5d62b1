/*
 * Gson model holding only the integer status field of a server response.
 */
package com.melsanor.mitaren.common.model;

import com.google.gson.annotations.SerializedName;

public class StatusResult {

    @SerializedName("status")
    public int status;

}
