/*
 * Plain serializable holder for a resource id, thumbnail and path, filled by
 * RequestUploadObj.getResourceObj.
 */
package com.melsanor.support.upload.util.bucket;

import java.io.Serializable;

public class ResourceObj implements Serializable {
  public String resourceId, thumb, path;
}
