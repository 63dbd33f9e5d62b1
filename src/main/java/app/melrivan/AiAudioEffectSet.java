package app.melrivan;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The choices an AI audio-slides session can be made with, as the server's effect-set options
 * give them: backgrounds, speeds, styles, voices, avatar states and languages. A session's
 * settings hold indexes into these lists. language and voiceTypeMapping (language key to its
 * voices) are read from language_config by AIAudioEffectSetHelper.
 */
public class AiAudioEffectSet {

    public List<Background> background;
    public List<String> speed;
    public List<String> style;
    @SerializedName("voice_type")
    public List<String> voiceType;
    @SerializedName("avatar_status")
    public List<String> avatarStatus;

    public transient List<Language> language;
    public transient Map<String, List<String>> voiceTypeMapping;

    @Override
    public String toString() {
        return "AiAudioEffectSet{background=" + background + ", speed=" + speed + ", style=" + style
                + ", voiceType=" + voiceType + ", avatarStatus=" + avatarStatus + ", language=" + language + '}';
    }

    /** A background image: its name and the full-size picture's url. */
    public static class Background {
        public String title;
        public String origin;

        @Override
        public String toString() {
            return "Background{title='" + title + "', origin='" + origin + "'}";
        }
    }

    /** A language a session can be voiced in: its key and its shown name. */
    public static class Language {
        private String key;
        private String text;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "Language{key='" + key + "', text='" + text + "'}";
        }
    }
}
