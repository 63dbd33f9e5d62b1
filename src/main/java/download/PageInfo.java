/*
 * Gson model of paging data in a download-record response; only the total item count is read, by
 * DownloadRecord.getTotalCount.
 */
package download;

import com.google.gson.annotations.SerializedName;

public final class PageInfo {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("size")
    private int size;
    @SerializedName("total_page_num")
    private int totalPageNum;
    @SerializedName("list_total_num")
    private int listTotalNum;

    /**
     * The total number of items over all pages, not the item count of this page.
     */
    public final int getListTotalNum() {
        return this.listTotalNum;
    }

    @Override
    public String toString() {
        int currentPage = this.currentPage;
        int size = this.size;
        int totalPageNum = this.totalPageNum;
        int listTotalNum = this.listTotalNum;
        return "PageInfo(currentPage=" + currentPage + ", size=" + size + ", totalPageNum="
                + totalPageNum + ", listTotalNum=" + listTotalNum + ")";
    }
}
