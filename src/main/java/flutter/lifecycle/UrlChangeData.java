/*
 * Immutable carrier for a changed URL whose field Gson names url; toString prints the URL in
 * quotes.
 */
package flutter.lifecycle;

import com.google.gson.annotations.SerializedName;

/**
 * URL变化数据
 */
public class UrlChangeData {

    /**
     * 目标URL
     */
    @SerializedName("url")
    public final String url;

    public UrlChangeData(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UrlChangeData{" +
                "url='" + url + '\'' +
                '}';
    }
}
