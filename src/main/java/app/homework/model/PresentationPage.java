/*
 * Gson model of one presentation page: its index, text content, note, owning presentation id, url
 * and an untyped keyword list.
 */
package app.homework.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PresentationPage {
    @SerializedName("content")
    public String content;

    @SerializedName("index")
    public int index;

    @SerializedName("keywords")
    public List<Object> keywords;

    @SerializedName("note")
    public String note;

    @SerializedName("presentation_id")
    public String presentationId;

    @SerializedName("url")
    public String url;
}
