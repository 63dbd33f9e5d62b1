/*
 * Gson model of one download entry: last download time, user and download count, where only the
 * user is exposed and toString prints all three.
 */
package download;

import com.google.gson.annotations.SerializedName;

public final class DownloadInfo {
  @SerializedName("last_download_time")
  private long lastDownloadTime;
  @SerializedName("user_info")
  private UserInfo userInfo;
  @SerializedName("download_cnt")
  private long downloadCnt;

  public final UserInfo getUserInfo() {
    return userInfo;
  }

  @Override
  public String toString() {
    long lastDownloadTime = this.lastDownloadTime;
    UserInfo userInfo = this.userInfo;
    long downloadCnt = this.downloadCnt;
    return "DownloadInfo(lastDownloadTime=" + lastDownloadTime + ", userInfo=" + userInfo
            + ", downloadCnt=" + downloadCnt + ")";
  }
}
