package record;

/**
 * Stand-in for the streaming library's recording listener, the type its preview's recording start
 * ({@code StreamLiveCameraView.s}) takes (not served). Nothing in the app implements or calls
 * it, so it has no members.
 */
public interface RecordListener {
}
