package setting

import android.content.Intent
import com.melsanor.bean.ElementDataBean
import com.melsanor.model.GroupInfo
import com.melsanor.model.SessionInfo

/**
 * Reads typed extras stored under the "session_info" and "group_info" keys.
 */
object IntentExtractor {
    /**
     * Retrieve the session information from the intent.
     */
    @JvmStatic
    fun getSessionInfo(intent: Intent): SessionInfo? {
        // Null when the extra is absent. A value of another type under this key throws
        // ClassCastException.
        return intent.getSerializableExtra("session_info") as SessionInfo?
    }

    /**
     * Convert the session information from the intent to ElementDataBean if available.
     */
    @JvmStatic
    fun getElementFromSession(intent: Intent): ElementDataBean? {
        // Null when the intent carries no session.
        return getSessionInfo(intent)?.toElementDataBean()
    }

    /**
     * Retrieve the group information from the intent.
     */
    @JvmStatic
    fun getGroupInfo(intent: Intent): GroupInfo? {
        return intent.getSerializableExtra("group_info") as GroupInfo?
    }

    /**
     * Create a MoreSettingModel using the element extracted from the intent.
     */
    @JvmStatic
    fun createSettingModel(intent: Intent): MoreSettingModel {
        // The model is usable even without a session, because its init replaces a null element
        // with an empty one.
        return MoreSettingModel(getElementFromSession(intent))
    }
}
