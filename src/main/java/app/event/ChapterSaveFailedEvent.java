package app.event;


/**
 * A chapter of the course could not be saved.
 */
public class ChapterSaveFailedEvent {
    public final String groupId;

    public ChapterSaveFailedEvent(String groupId) {
        this.groupId = groupId;
    }
}
