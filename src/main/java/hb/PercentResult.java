package hb;

import com.google.gson.annotations.SerializedName;

/**
 * The share of other learners that a homework's AI score beats, in percent.
 */
public class PercentResult {

    @SerializedName("percent")
    public int percent;

    public int getPercent() {
        return percent;
    }

    @Override
    public String toString() {
        return "PercentResult{percent=" + percent + '}';
    }
}
