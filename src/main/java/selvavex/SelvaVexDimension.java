/*
 * Immutable value holding an ASR URL, a volume URL, a duration and an ASR type, with the JSON
 * names Gson uses set by SerializedName.
 */
package selvavex;

import com.google.gson.annotations.SerializedName;

public class SelvaVexDimension {

    @SerializedName("asr_url")
    public final String asrUrl;
    @SerializedName("volume_url")
    public final String volumeUrl;
    @SerializedName("duration")
    public final long duration;
    @SerializedName("asr_type")
    public final int asrType;

    /**
     * All four fields are final and set only here; toString prints each one, with the URLs in
     * quotes.
     */
    public SelvaVexDimension(final String asrUrl, final String volumeUrl, final long duration, final int asrType) {
        this.asrUrl = asrUrl;
        this.volumeUrl = volumeUrl;
        this.duration = duration;
        this.asrType = asrType;
    }

    @Override
    public String toString() {
        return "SelvaVexDimension{" +
                "asrUrl='" + asrUrl + '\'' +
                ", volumeUrl='" + volumeUrl + '\'' +
                ", duration=" + duration +
                ", asrType=" + asrType +
                '}';
    }
}
