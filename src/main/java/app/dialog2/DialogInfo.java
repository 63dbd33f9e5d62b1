/*
 * Builds a dialog model from JSON. Gson fills the fields, the rich body text becomes a
 * SpannableString, and buttons whose status is not 1 are dropped. The getters then expose the
 * title, image URL, display title, spanned text and remaining buttons. getDisplayText has a value
 * only after parse has run applyRules.
 */
package app.dialog2;

import android.text.SpannableString;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.library.util.JsonUtil;

public class DialogInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("params")
    public ActionParams params;
    @SerializedName("dialog_title")
    private String dialogTitle;
    @SerializedName("display_img_url")
    private String displayImgUrl;
    @SerializedName("display_title")
    private String displayTitle;
    @SerializedName("display_content")
    public RichText displayContent;
    @SerializedName("button_list")
    private List<ButtonItem> buttons;

    public static DialogInfo parse(String jsonString) {
        Gson gson = JsonUtil.getGsonInstance();
        DialogInfo info = gson.fromJson(jsonString, DialogInfo.class);
        // display_content and button_list must both be in the JSON. If either is absent, its field
        // stays null and this line or the loop below throws NullPointerException.
        info.displayContent.applyRules();
        List<ButtonItem> validButtons = new ArrayList<>();
        for (ButtonItem b : info.buttons) {
            if (b.status == 1) {
                validButtons.add(b);
            }
        }
        info.buttons = validButtons;
        return info;
    }

    public List getButtons() {
        return buttons;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public SpannableString getDisplayText() {
        return displayContent.spannable;
    }

    public String getDisplayImgUrl() {
        return displayImgUrl;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    /**
     * RichText's clickable spans always call this with forceClose true.
     */
    public interface ButtonClickListener {
        void onButtonClick(String link, boolean forceClose);
    }
}
