/*
 * A payload with a single action string, serialized by Gson under "action" and carried as the data
 * of core bridge messages.
 */
package app.hybrid.core;

import com.google.gson.annotations.SerializedName;

public class CoreData {

    @SerializedName("action")
    public final String action;

    public CoreData(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "CoreData{" +
                "action='" + action + '\'' +
                '}';
    }
}
