/*
 * Holds the status flag of a server reply; Gson reads "status" through Bin2BooleanAdapter, and a
 * missing field leaves it false.
 */
package app.course.collection;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;

public final class ApiResult {

    @SerializedName("status")
    @JsonAdapter(value = Bin2BooleanAdapter.class)
    private boolean isSuccess;

    public final boolean isSuccess() {
        return isSuccess;
    }
}
