package download;

import io.reactivex.rxjava3.core.Observable;
import request.GetRequest;
import request.Query;

public interface DownloadRecordApi {
    @GetRequest("v1/resource/download-record-list")
    Observable<DownloadRecord> getDownloadRecords(@Query("session_id") String session_id, @Query("page") int page,
                                    @Query("size") int size);
}
