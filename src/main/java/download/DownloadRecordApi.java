package download;

import call.ApiCall;
import request.GetRequest;
import request.Query;

public interface DownloadRecordApi {
    @GetRequest("v1/resource/download-record-list")
    ApiCall<DownloadRecord> getDownloadRecords(@Query("session_id") String session_id, @Query("page") int page,
                                    @Query("size") int size);
}
