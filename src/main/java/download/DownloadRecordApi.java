/*
 * Retrofit endpoint that fetches one page of download records for a session, with page and size
 * sent as query parameters.
 */
package download;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DownloadRecordApi {
    @GET("v1/resource/download-record-list")
    Observable<DownloadRecord> getDownloadRecords(@Query("session_id") String session_id, @Query("page") int page,
                                    @Query("size") int size);
}
