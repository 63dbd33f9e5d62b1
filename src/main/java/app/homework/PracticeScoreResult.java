/*
 * Response holding one success flag, read from the JSON "status" field through a custom adapter.
 * When the response has no such field, the flag keeps its default of true.
 */
package app.homework;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;

public final class PracticeScoreResult {
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("status")
    private boolean isSuccess = true;

    public final boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public String toString() {
        return "PracticeScoreResult(isSuccess=" + isSuccess + ")";
    }
}
