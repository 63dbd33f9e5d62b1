/*
 * Declares three asynchronous requests, each reporting through a callback: an image load with size
 * limits and a scale mode, a POST with a raw Map body, and a file upload taking headers, a URL
 * suffix, a form field and a file list.
 */
package app.callbacks;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

public interface ImageRequester {
  void loadImage(
    String imageUrl,
    int maxWidth,
    int maxHeight,
    String scaleMode,
    ImageRequester.ProgressCallback callback);

  void postRequest(
    String url, Map body, ImageRequester.TextCallback callback);

  void uploadFiles(
      String url,
      Map headers,
      String urlSuffix,
      String formField,
      List files,
      ImageRequester.BitmapCallback callback);

  /**
   * Base callback carrying an int progress; BitmapCallback and TextCallback extend it, so a caller
   * handing either to postRequest or uploadFiles must also handle onProgress.
   */
  interface ProgressCallback {
    void onProgress(int progress);
  }

  interface BitmapCallback extends ProgressCallback {
    void onLoaded(Bitmap bitmap);
  }

  interface TextCallback extends ProgressCallback {
    void onError(String userTips);
  }
}
