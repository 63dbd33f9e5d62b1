package gestureresult;

import com.melsanor.bean.homework.GestureScoreDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one gesture practice, handed from the record page to the record-end page through
 * CacheHolder: the recorded video, the share of gestures done (not skipped), each gesture's score
 * detail, and the cover frames taken from the video once the end page has made them.
 */
public class GestureResultProvider {

    public final String videoPath;
    public final double scoreRate;
    public final List<GestureScoreDetail> scoreItems;
    public final ArrayList<String> covers = new ArrayList<>();

    public GestureResultProvider(String videoPath, double scoreRate, List<GestureScoreDetail> scoreItems) {
        this.videoPath = videoPath;
        this.scoreRate = scoreRate;
        this.scoreItems = scoreItems;
    }

    public void setCovers(List<String> covers) {
        this.covers.clear();
        if (covers != null) {
            this.covers.addAll(covers);
        }
    }

    /**
     * The cover frames as the list the submit page offers to choose the homework's cover from.
     */
    public ArrayList<String> toScoreItemList() {
        return new ArrayList<>(covers);
    }
}
