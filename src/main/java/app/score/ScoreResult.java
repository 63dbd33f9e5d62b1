/*
 * Gson model for a score result. When the JSON omits them, the primitive score and is_score fields
 * default to 0.
 */
package app.score;

import com.google.gson.annotations.SerializedName;

/**
 * 评分结果
 */
public final class ScoreResult {

    @SerializedName("comment")
    private String comment;

    @SerializedName("score")
    private double score;

    /**
     * Kept as a raw int from "is_score"; its values are not interpreted in this class.
     */
    @SerializedName("is_score")
    private int isScore;

    public final String getComment() {
        return comment;
    }

    public final double getScore() {
        return score;
    }

    public final int getIsScore() {
        return isScore;
    }

}
