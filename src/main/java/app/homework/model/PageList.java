/*
 * Gson wrapper whose list field holds presentation pages.
 */
package app.homework.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageList {
    @SerializedName("list")
    public List<PresentationPage> list;
}
