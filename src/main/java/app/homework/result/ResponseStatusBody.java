/*
 * Gson model holding a response's status field as an int, read through String2IntAdapter.
 */
package app.homework.result;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.String2IntAdapter;

public class ResponseStatusBody {

    @JsonAdapter(String2IntAdapter.class)
    @SerializedName(value = "status")
    public int status;
}
