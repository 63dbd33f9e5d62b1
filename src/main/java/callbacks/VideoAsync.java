package callbacks;

/**
 * The service that fetches a video's play properties in the background (VideoAsyncService,
 * registered under "/sync_media_index"); it declares no methods.
 */
public interface VideoAsync {
}
