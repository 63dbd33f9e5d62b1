/*
 * Gson-mapped configuration payload: a version string plus a nested detail block holding an
 * integer commentary switch, a string-to-integer image limit map and a list of record sources.
 */
package app.homework.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class HomeworkConfig {

    @SerializedName("config")
    public ConfigDetail config;

    @SerializedName("version")
    public String version;

    public static class ConfigDetail {
        @SerializedName("ai_presentation_commentary_enable")
        public int aiPresentationCommentaryEnable;

        @SerializedName("imageLimit")
        public Map<String, Integer> imageLimit;

        @SerializedName("recordSrc")
        public List<String> recordSrc;
    }

}
