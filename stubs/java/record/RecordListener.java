package record;

/**
 * Stand-in for the streaming library's recording listener, the type its preview's recording start
 * ({@code StreamLiveCameraView.s}) takes (not served; P12). Nothing in the app implements or calls
 * it, so it has no members.
 */
public interface RecordListener {
}
