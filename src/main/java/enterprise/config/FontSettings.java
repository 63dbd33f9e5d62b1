/*
 * Gson model with two font strings, a global one and a chatbot one; either stays null when its key
 * is absent from the JSON.
 */
package enterprise.config;

import com.google.gson.annotations.SerializedName;

public final class FontSettings {

    @SerializedName("global")
    private String global;
    @SerializedName("chatbot")
    private String chatbot;

    public final String getGlobal() {
        return this.global;
    }

    public final String getChatbot() {
        return this.chatbot;
    }

}
