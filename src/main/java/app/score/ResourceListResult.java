/*
 * Gson model for a response whose "list" field holds ResourceScore entries.
 */
package app.score;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 接口返回的数据
 */
public final class ResourceListResult {

    @SerializedName("list")
    private List<ResourceScore> list;

    /**
     * Returns a raw List, so callers must cast elements to ResourceScore.
     */
    public final List getList() {
        return list;
    }

}
