package zv;

/** One subtitle line to show: its text and its time span (ms). */
public class SubtitleItem {
    public final long start;
    public final long end;
    public final String text;

    public SubtitleItem(long start, long end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
