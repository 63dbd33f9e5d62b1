/*
 * One placeholder rule: name selects the marker, value replaces it, link makes it clickable, and
 * color tints it.
 */
package app.dialog2;

import com.google.gson.annotations.SerializedName;

public class TextRule {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public String value;
    @SerializedName("link")
    public String link;
    @SerializedName("color")
    public String color;
}
