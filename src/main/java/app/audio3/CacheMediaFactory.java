/*
 * Builds a CacheMediaObj whose mediaUrl is the given URL and whose mediaType is always 3.
 */
package app.audio3;

import com.melsanor.model.CacheMediaObj;

/**
 * Description:<br>
 * 创建本地媒体实体
 */
public abstract class CacheMediaFactory {

  public static CacheMediaObj createCacheMedia(String url){
    CacheMediaObj cacheMedia = new CacheMediaObj();
    cacheMedia.mediaType = 3;
    cacheMedia.mediaUrl = url;
    return cacheMedia;
  }

}
