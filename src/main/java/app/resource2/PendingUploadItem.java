/*
 * Resource item awaiting upload. It adds identifier fields to ResourceItem2 plus checks that
 * classify an item by which text fields are empty, using TextUtils.isEmpty so null and an empty
 * string count alike.
 */
package app.resource2;

import android.text.TextUtils;

public abstract class PendingUploadItem extends ResourceItem2 {
    public String extraId;
    // What signing the item's URL needs (SignedUrlResolver, PicUrlTransformer, VideoUrlTransformer).
    public String userId;
    public String appId;
    public String fileId;
    public String bizType;
    public String sceneCode;
    public String mediaType;
    public int quality;
    public String region;
    public String authHint;
    public String homeworkId;

    /**
     * Counts as homework exactly when homeworkId is neither null nor empty.
     */
    public boolean isHomework() {
        return !TextUtils.isEmpty(homeworkId);
    }


    //有 type 和 duration，但缺少 title 或 resourceId
    public boolean needsRepair() {
        // Never true together with hasBasicInfo, because it requires title or resourceId to be
        // empty. A duration of 0 rules an item out even when its type is set.
        return !TextUtils.isEmpty(type)
                && duration != 0
                && (TextUtils.isEmpty(title) || TextUtils.isEmpty(resourceId));
    }

    public boolean hasBasicInfo() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(resourceId);
    }

    /**
     * Implies hasBasicInfo; an item with a title and resourceId but no extraId passes only the
     * basic check.
     */
    public boolean hasFullInfo() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(extraId);
    }
}
