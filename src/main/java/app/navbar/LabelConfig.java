/*
 * Gson model for a title label's text, colour and font size; only the text has a getter.
 */
package app.navbar;

import com.google.gson.annotations.SerializedName;

public class LabelConfig {

    @SerializedName("text")
    private String text;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("font_size")
    private String fontSize;

    public String getText() {
        return text;
    }

    /**
     * Prints all three fields, including the two without getters, for logging.
     */
    @Override
    public String toString() {
        return "LabelConfig{" +
                "fontSize='" + fontSize + '\'' +
                ", text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                '}';
    }
}
