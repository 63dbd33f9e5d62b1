package intentutil;

import android.content.Intent;
import android.os.BaseBundle;

public abstract class ActivityResultHelper {
    /**
     * 从 intent 中获取 activity result
     *
     * @param intent 收到的 intent
     * @return result
     */
    public static Object getActivityResult(Intent intent) {
        // Returns null for a null intent, missing extras or an absent "ActivityResult" key.
        if (intent == null) {
            return null;
        } else {
            BaseBundle bundle = intent.getExtras();
            if (bundle == null) {
                return null;
            } else {
                return bundle.get("ActivityResult");
            }
        }
    }
}
