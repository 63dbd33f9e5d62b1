/*
 * Gathers the request data for one upload (file name, size, extension, media type) and the upload
 * result, which may arrive as a CloudObj, an UploadObject or both. Most getters check cloudObj
 * first, then resultUploadObj, then fall back to a fixed default, so a set cloudObj overrides the
 * other result. Set media_type before calling setFileData, because the default extension depends
 * on it.
 */
package com.melsanor.support.upload.util.bucket;

import android.text.TextUtils;

import com.library.util.FileBaseHandlerHelper;
import com.melsanor.support.log.UMULog;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import tr.UploadObject;

public class RequestUploadObj implements Serializable {
  private String resourcePath;
  public String file_name, file_ext, media_type, id_prefix, preObjJson;
  public long file_size;
  public String id;

  /**
   * Picks an extension, dot included, from the media type; a null or unknown type gets ".jpg".
   */
  private String getDefaultSuffix() {
    if (media_type == null) {
      return ".jpg";
    }
    switch (media_type) {
      case "audio":
        return ".mp3";
      case "video":
      case "videoweike":
        return ".mp4";
      case "docweike":
        return ".doc";
      case "graffiti":
      case "ailogfile":
        return ".log";
      default:
        return ".jpg";
    }
  }

  public void setFileData(String path) {
    setFileData(path, null);
  }

  /**
   * Does nothing if path is null or is not a regular file. The extension comes from the on-disk
   * name before any display name replaces file_name. For example, path ".../clip" with media_type
   * "video" and name "Lecture" gives file_name "Lecture", and file_ext ".mp4" if no extension is
   * found.
   */
  public void setFileData(String path, String name) {
    if (path == null) {
      return;
    }
    File file = new File(path);
    if (!file.isFile()) {
      return;
    }
    this.file_size = file.length();
    this.file_name = file.getName();
    this.file_ext = FileBaseHandlerHelper.getExtensionName(file_name);
    if (TextUtils.isEmpty(this.file_ext)) {
      this.file_ext = getDefaultSuffix();
    }
    if (!TextUtils.isEmpty(name)) {
      this.file_name = name;
    }
  }

  public Map<String, String> callbackExtendMap;

  /**
   * Any non-null cloudObj yields one fixed bucket name; otherwise the bucket comes from
   * resultUploadObj, or null when neither is set.
   */
  public String getBucket() {
    if (cloudObj != null) {
      return "example-pd";
    } else if (resultUploadObj != null) {
      return resultUploadObj.bucket;
    }
    return null;
  }

  public String getCDN() {
    if (resultUploadObj != null) {
      return resultUploadObj.cdn;
    }
    return "";
  }

  public String getRegion() {
    if (resultUploadObj != null) {
      return resultUploadObj.region;
    }
    return null;
  }

  public String getResourceId() {
    if (null != cloudObj) {
      UMULog.d("cloudObj getResourceId: " + cloudObj.resource_id);
      return cloudObj.resource_id;
    } else if (null != resultUploadObj) {
      return resultUploadObj.resourceId;
    }
    return "";
  }

  public ResourceObj getResourceObj() {
    ResourceObj resource = new ResourceObj();
    if (null != cloudObj) {
      resource.resourceId = cloudObj.resource_id;
      resource.path = cloudObj.path;
      resource.thumb = cloudObj.thumb;
    }
    return resource;
  }

  /**
   * A resourcePath set explicitly wins over any result path; an empty string counts as unset.
   */
  public String getResourcePath() {
    if (!TextUtils.isEmpty(resourcePath)) {
      return resourcePath;
    }
    if (null != cloudObj) {
      return cloudObj.path;
    } else if (resultUploadObj != null) {
      return resultUploadObj.path;
    }
    return "";
  }

  public int getSP() {
    if (null != cloudObj) {
      return 1;
    } else if (resultUploadObj != null) {
      return resultUploadObj.sp;
    }
    return 0;
  }

  public void setAWSPath(String path) {
    if (resultUploadObj != null) {
      resultUploadObj.path = path;
    }
  }

  public void setResourceId(String s) {
    if (cloudObj != null) {
      cloudObj.resource_id = s;
    }
    if (resultUploadObj != null) {
      resultUploadObj.resourceId = s;
    }
  }

  public void setResourcePath(String resourcePath) {
    this.resourcePath = resourcePath;
  }

  /**
   * Creates both result objects if they are missing, so afterwards getBucket returns the fixed
   * name and getSP returns 1.
   */
  public void setTencentResourcePath(String resourcePath) {
    if (cloudObj == null) {
      cloudObj = new CloudObj();
    }
    cloudObj.path = resourcePath;
    if (resultUploadObj == null) {
      resultUploadObj = new UploadObject();
    }
    resultUploadObj.path = resourcePath;
  }

  @Override
  public String toString() {
    return "RequestUploadObj{" + "resultUploadObj=" + cloudObj + '}';
  }

  public CloudObj cloudObj;
  // 返回对象
  public UploadObject resultUploadObj;
}
