/*
 * Gson model that wraps a NavigationBarConfig with an id and a type, and compares instances by id.
 */
package app.navbar;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PageNavigation {

    @SerializedName("id")
    private String id;

    @SerializedName("config")
    private NavigationBarConfig navigationBar;

    @SerializedName("type")
    private String type;

    public NavigationBarConfig getNavigationBar() {
        return navigationBar;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        PageNavigation that = (PageNavigation) obj;

        // Without an id on both sides the two are treated as equal
        if (TextUtils.isEmpty(this.id) || TextUtils.isEmpty(that.id)) {
            // An empty or null id on either side makes the two equal whatever the other id is; for
            // example, null against "a1" returns true.
            return true;
        }
        return this.id.equals(that.id);
    }
}
