package app.resource2;

import android.text.TextUtils;

public abstract class PendingUploadItem extends ResourceItem2 {
    public String extraId;


    //有 type 和 duration，但缺少 title 或 resourceId
    public boolean needsRepair() {
        // Example: type "video", duration 12, title set, resourceId empty gives true.
        return !TextUtils.isEmpty(type)
                && duration != 0
                && (TextUtils.isEmpty(title) || TextUtils.isEmpty(resourceId));
    }

    /**
     * True only when title and resourceId are both non-empty.
     */
    public boolean hasBasicInfo() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(resourceId);
    }

    /**
     * hasBasicInfo() plus a non-empty extraId.
     */
    public boolean hasFullInfo() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(resourceId) && !TextUtils.isEmpty(extraId);
    }
}
