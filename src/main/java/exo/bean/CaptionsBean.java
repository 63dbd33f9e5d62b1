package exo.bean;

import java.io.Serializable;

/**
 * One caption line of a video: its words and start and end times (texts of milliseconds).
 */
public class CaptionsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String words;
    public String start;
    public String end;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
