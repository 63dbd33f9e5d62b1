/*
 * Gson model of one page of download records returned by DownloadRecordApi. It holds the entry
 * list, a start time and a history flag, and the total count comes from the nested page info.
 */
package download;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.melsanor.json.adapter.Bin2BooleanAdapter;

import java.util.List;

public final class DownloadRecord {
    @SerializedName("record_start_time")
    private long recordStartTime;
    /**
     * Bin2BooleanAdapter converts the JSON value of this flag into a boolean.
     */
    @JsonAdapter(Bin2BooleanAdapter.class)
    @SerializedName("is_allow_download_history")
    private boolean isAllowDownloadHistory;
    @SerializedName("list")
    private List<DownloadInfo> list;
    @SerializedName("page_info")
    private PageInfo pageInfo;

    public final long getRecordStartTime() {
        return this.recordStartTime;
    }

    public final boolean isAllowDownloadHistory() {
        return this.isAllowDownloadHistory;
    }

    public final List<DownloadInfo> getList() {
        return this.list;
    }

    /**
     * Returns 0 when the response has no page_info object.
     */
    public final int getTotalCount() {
        PageInfo pageInfo = this.pageInfo;
        return pageInfo != null ? pageInfo.getListTotalNum() : 0;
    }

    @Override
    public String toString() {
        long recordStartTime = this.recordStartTime;
        boolean isAllowDownloadHistory = this.isAllowDownloadHistory;
        // pageInfo is left out of this text.
        List list = this.list;
        return "DownloadRecord(recordStartTime=" + recordStartTime + ", isAllowDownloadHistory="
                + isAllowDownloadHistory + ", list=" + list + ")";
    }
}
