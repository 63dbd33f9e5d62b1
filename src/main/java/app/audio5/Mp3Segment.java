/*
 * Holds a base path and a total duration. The MP3 and PCM paths are the base path with ".mp3" or
 * ".pcm" appended, so "/a/seg1" gives "/a/seg1.mp3".
 */
package app.audio5;

public class Mp3Segment {
    public String filePath;
    public long totalDuration;

    public Mp3Segment(String filePath) {
        this.filePath = filePath;
    }

    public String getMp3Path() {
        return filePath.concat(".mp3");
    }

    public String getPcmPath() {
        return filePath.concat(".pcm");
    }

    @Override
    public String toString() {
        return "Mp3Segment{" +
                "filePath='" + filePath + '\'' +
                ", totalDuration=" + totalDuration +
                '}';
    }
}
