package recording;

/**
 * One piece of a recording that was saved in pieces: the file's path (url) and where the piece
 * ends on the whole recording's timeline, in milliseconds (offset).
 */
public class MediaSegment {
    public final String url;
    public int offset;

    public MediaSegment(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MediaSegment{url='" + url + "', offset=" + offset + '}';
    }
}
