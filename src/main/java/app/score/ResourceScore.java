/*
 * Gson model for a single resource's score entry: its encrypted resource id and the current user's
 * score result.
 */
package app.score;

import com.google.gson.annotations.SerializedName;

/**
 * 资源的评分结果
 */
public final class ResourceScore {

    @SerializedName("encrypt_resource_id")
    private String encryptResourceId;

    @SerializedName("my_score")
    private ScoreResult myScore;

    public final String getEncryptResourceId() {
        return encryptResourceId;
    }

    public final ScoreResult getMyScore() {
        return myScore;
    }

}
