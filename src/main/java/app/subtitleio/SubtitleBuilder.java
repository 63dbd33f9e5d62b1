package app.subtitleio;

import java.util.List;

import zv.SubtitleItem;

/** Picks the subtitle line to show at a playback position. */
public final class SubtitleBuilder {

    private SubtitleBuilder() {
    }

    /** The line whose span holds the position (ms), or null when none does or there is no content. */
    public static SubtitleItem build(long blockTime, List<SubtitleItem> content) {
        if (content == null) {
            return null;
        }
        for (SubtitleItem item : content) {
            if (blockTime >= item.start && blockTime < item.end) {
                return item;
            }
        }
        return null;
    }
}
