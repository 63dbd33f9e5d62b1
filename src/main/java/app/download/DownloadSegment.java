/*
 * Plain data holder built either as a file path with start and end offsets or as a key-value pair;
 * the other fields stay null or 0.
 */
package app.download;

public class DownloadSegment {

    public String filePath;
    public long startOffset;
    public long endOffset;

    public String key;
    public String value;

    public DownloadSegment(String filePath,long startOffset,long endOffset) {
        this.filePath = filePath;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public DownloadSegment(String key,String value) {
        this.key = key;
        this.value = value;
    }
}
