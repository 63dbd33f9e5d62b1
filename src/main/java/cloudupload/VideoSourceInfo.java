package cloudupload;

import android.content.Context;

import com.melsanor.support.upload.util.bucket.UploadObj;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Puts files into Google Cloud Storage buckets (XML API: PUT STORAGE_HOST/bucket/object) with the
 * temporary token the server hands out (credential_info.session_token). Callbacks come on OkHttp's
 * thread.
 */
public class VideoSourceInfo {
    public static final String STORAGE_HOST = "https://storage.googleapis.com";
    private static final VideoSourceInfo INSTANCE = new VideoSourceInfo();
    private final OkHttpClient client = new OkHttpClient();

    public static VideoSourceInfo getInstance() {
        return INSTANCE;
    }

    public void upload(Context context, final UploadParams params) {
        final UploadCallback callback = params.callback;
        final File file = new File(params.filePath);
        if (!file.exists()) {
            callback.onFailure("file not found");
            callback.onFinish();
            return;
        }
        final long total = file.length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    Buffer buffer = new Buffer();
                    long sent = 0;
                    long read;
                    while ((read = source.read(buffer, 64 * 1024)) != -1) {
                        sink.write(buffer, read);
                        sent += read;
                        callback.onProgress(sent, total);
                    }
                }
            }
        };
        Request.Builder request = new Request.Builder().url(STORAGE_HOST + "/" + params.bucketName + "/" + params.objectName).put(body);
        if (params.credentialInfo != null && params.credentialInfo.token != null) {
            request.header("Authorization", "Bearer " + params.credentialInfo.token);
        }
        final Call call = client.newCall(request.build());
        UploadObj uploadObj = params.uploadObj;
        if (uploadObj != null) {
            uploadObj.setCanceller(call::cancel);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(Call c, Response response) {
                boolean ok = response.isSuccessful();
                int code = response.code();
                response.close();
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(String.valueOf(code));
                }
                callback.onFinish();
            }
        });
    }
}
