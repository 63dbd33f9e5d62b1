/*
 * Describes one file to upload and coordinates its cancellation across threads.
 * getRequestUploadObj turns the public fields into a RequestUploadObj the first time it is called,
 * so set them before that call. Cancellation is a one-way flag: cancel silences the listener and
 * runs whatever canceller is registered. A canceller registered after cancel runs at once, so the
 * order of setCanceller and cancel does not matter.
 */
package com.melsanor.support.upload.util.bucket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.util.Res;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bos.bean.BosAuthBean;

import java.io.Serializable;
import java.util.Collection;

import tr.UploadListener;

public class UploadObj implements Serializable {
  private static final String TAG = "UploadObj";
  public String file_path, media_type;
  @Res.UploadObjPrefix public String id_prefix;
  public String id;
  public String display_file_name;

  public volatile BosAuthBean authBean;
  public volatile String mCurrentResourceId;

  public UploadListener uploadListener;
  private int callbackSignCode;
  /**
   * Transient fields are not serialized, so a deserialized copy starts uncancelled and has no
   * canceller.
   */
  private transient Runnable canceller;
  private transient volatile boolean cancelled;

  private RequestUploadObj requestUploadObj;

  public BosAuthBean getAuthBean() {
    return authBean;
  }

  // 当前resourceId
  public String getCurrentResourceId() {
    return mCurrentResourceId;
  }

  /**
   * Built once and cached; later changes to file_path, media_type, display_file_name or the id
   * fields are not reflected in it.
   */
  public RequestUploadObj getRequestUploadObj() {
    if (requestUploadObj == null) {
      requestUploadObj = new RequestUploadObj();
      requestUploadObj.media_type = media_type;
      requestUploadObj.setFileData(file_path, display_file_name);
      requestUploadObj.id_prefix = id_prefix;
      requestUploadObj.id = id;
    }
    return requestUploadObj;
  }

  public int getSignCode() {
    return this.callbackSignCode;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public UploadObj callbackSignCode(int code) {
    this.callbackSignCode = code;
    return this;
  }

  public void setAuthBean(BosAuthBean authBean) {
    this.authBean = authBean;
  }

  public synchronized void setCanceller(@NonNull Runnable canceller) {
    if (this.cancelled) {
      runCanceller(canceller);
      return;
    }
    this.canceller = canceller;
  }

  /**
   * Repeated calls do nothing. Swapping in the no-op listener stops any further callbacks, and
   * clearing the canceller means it runs at most once.
   */
  public synchronized void cancel() {
    if (cancelled) {
      return;
    }

    cancelled = true;
    uploadListener = NO_OP_LISTENER;

    if (canceller != null) {
      runCanceller(canceller);
      canceller = null;
    }
  }

  public synchronized void setCurrentResourceId(String resourceId) {
    this.mCurrentResourceId = resourceId;
  }

  private static final UploadListener NO_OP_LISTENER = new UploadListener() {
    @Override public void onSuccess(String taskId, String path) {}

    @Override public void onProgress(int sign, String path, int retry) {}

    @Override public void onStart(int progress, String path, long total) {}

    @Override public void onResourceUploaded(UploadObj uploadObj, String bucket, String region, ResourceObj resourceObj) {}

    @Override public void onFailure(int sign, String path, String message) {}

    @Override public void onFinish() {}
  };

  /**
   * Catches and logs any Throwable, so a failing canceller cannot break cancel or cancelAll.
   */
  private static void runCanceller(@NonNull Runnable r) {
    try {
      r.run();
    } catch (Throwable throwable) {
      UMULog.e(TAG, "cancel upload failed : " + throwable.getMessage());
    }
  }

  /**
   * Skips a null collection and null elements.
   */
  public static void cancelAll(@Nullable Collection<? extends UploadObj> uploadObjs) {
    if (null != uploadObjs) {
      for (UploadObj uploadObj : uploadObjs) {
        if (null != uploadObj) {
          uploadObj.cancel();
        }
      }
    }
  }
}
