package cosupload;

import com.library.util.OS;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bos.bean.BosAuthBean;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.io.IOException;

import app.upload.callback.UploadTaskListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Source;
import okio.Okio;
import uploadbatch.UploadBatch;

/**
 * Uploads one file to a Tencent COS bucket (UploadHelper.executeCos). The temporary credentials
 * come with the pre-object answer (cred_type token), so resumeUpload only reports that the upload
 * may start; startUpload puts the file at bucket_url/object_name with the session token and
 * reports progress, the stored resource and the end to the listener, the batch and the callback.
 */
public class CosUploader implements UploadTaskListener {
    private static final String TAG = "CosUploader";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void resumeUpload(UploadObj uploadObj, UploadBatch uploadBatch, UploadProgressCallback callback) {
        // As for the other backends, onFailure is the "server connected" signal that starts the
        // transfer through UploadHelper.startProxyUpload.
        if (uploadObj == null || callback == null) {
            return;
        }
        callback.onFailure();
    }

    @Override
    public void startUpload(final UploadObj uploadObj, final long offset, final int lastProgress,
                            final UploadBatch uploadBatch, final UploadProgressCallback callback) {
        final String filePath = uploadObj.file_path;
        uploadObj.uploadListener.onStart(2, filePath, uploadObj.getRequestUploadObj().file_size);
        BosAuthBean auth = uploadObj.getAuthBean();
        final File file = filePath == null ? null : new File(filePath);
        if (auth == null || auth.bucket_info == null || file == null || !file.exists()) {
            fail(uploadObj, uploadBatch, "");
            return;
        }
        // In a batch the percent is measured against the whole batch, as for S3 and GCS.
        final long total = uploadBatch != null ? uploadBatch.getTotalSize() : file.length();
        final String url = auth.bucket_info.bucket_url + "/" + auth.object_name;
        Request.Builder request = new Request.Builder().url(url)
                .put(new ProgressBody(file, written -> {
                    int percent = total <= 0 ? 100 : (int) ((offset + written) * 100f / total);
                    if (percent != lastProgress) {
                        if (callback != null) {
                            callback.onProgress(percent);
                        }
                        OS.runOnUiThread(() -> uploadObj.uploadListener.onProgress(2, filePath, percent));
                    }
                }));
        if (auth.credential_info != null && auth.credential_info.session_token != null) {
            request.header("x-cos-security-token", auth.credential_info.session_token);
        }
        final Call call = CLIENT.newCall(request.build());
        // A cancel stops the transfer; the no-op listener of a cancelled UploadObj drops the rest.
        uploadObj.setCanceller(call::cancel);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                UMULog.d(TAG, "upload failure: " + e.getMessage());
                OS.runOnUiThread(() -> fail(uploadObj, uploadBatch, e.getMessage()));
            }

            @Override
            public void onResponse(Call c, Response response) {
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                response.close();
                OS.runOnUiThread(() -> {
                    if (!ok) {
                        fail(uploadObj, uploadBatch, String.valueOf(code));
                        return;
                    }
                    uploadObj.getRequestUploadObj().setTencentResourcePath(url);
                    ResourceObj resourceObj = new ResourceObj();
                    resourceObj.resourceId = uploadObj.getCurrentResourceId();
                    resourceObj.path = url;
                    resourceObj.thumb = url;
                    uploadObj.uploadListener.onResourceUploaded(uploadObj, filePath, url, resourceObj);
                    // The resource callback to the server (CosUploadHandler) follows from here.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    private static void fail(UploadObj uploadObj, UploadBatch uploadBatch, String message) {
        uploadObj.uploadListener.onFailure(2, "-1", message);
        // In a batch onFinish is left to the batch.
        if (uploadBatch == null) {
            uploadObj.uploadListener.onFinish();
        }
    }

    interface Progress {
        void written(long bytes);
    }

    /** The file as a request body that reports the bytes written so far. */
    static final class ProgressBody extends RequestBody {
        private final File file;
        private final Progress progress;

        ProgressBody(File file, Progress progress) {
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long written = 0;
                long read;
                while ((read = source.read(buffer, 64 * 1024)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    progress.written(written);
                }
            }
        }
    }
}
