/*
 * Reports whether the system audio mode is a phone call or VoIP communication, and logs the raw
 * mode value first.
 */
package app.audio2

import android.content.Context
import android.media.AudioManager
import android.util.Log

object AudioUtils {
    fun isInCallMode(context: Context): Boolean {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val mode = manager.mode
        Log.d("AudioUtils", "mode $mode")
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
    }
}
