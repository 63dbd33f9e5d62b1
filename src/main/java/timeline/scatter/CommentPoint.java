package timeline.scatter;

/** A point on the timeline: where a comment's attitude icon is drawn, or where a touch went down. */
public class CommentPoint {
    public float x;
    public float y;

    public static CommentPoint getInstance(float x, float y) {
        CommentPoint point = new CommentPoint();
        point.x = x;
        point.y = y;
        return point;
    }
}
