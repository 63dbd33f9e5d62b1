/*
 * Watches microphone volume during a recording and warns the user when nothing is heard. start
 * resets all state, and each onVolumeChanged call with volume above 0 counts as sound. The first
 * event after 5 s closes the opening window. From then on, time is split into 30 s stretches that
 * are judged only when an event arrives. A silent window or stretch posts a mute dialog on the
 * main thread, unless muted is set. finishMonitoring ends monitoring and reports whether no sound
 * came at all. For example, with silent events at 1 s and 6 s after start, the 6 s event closes
 * the window, schedules the dialog and starts a stretch at 6 s.
 */
package app.gsa.files

import android.os.Handler
import android.os.Looper
import com.afollestad.materialdialogs.MaterialDialog
import com.library.base.XApplication
import com.melsanor.business.gsa.activity.IxdaLixActivity
import com.melsanor.i18n.R

object RecordingMonitor {

    private val handler = Handler(Looper.getMainLooper())
    private var startTime = 0L
    /**
     * Despite its name, this holds the start of the current 30 s stretch, since updateLastSound
     * sets it whether or not sound was heard.
     */
    private var lastSoundTime = 0L
    /**
     * Covers the whole session; finishMonitoring reads it.
     */
    private var soundDetected = false
    /**
     * Whether any sound came in the first 5 s.
     */
    private var soundInWindow = false
    /**
     * Whether sound came in the current late stretch.
     */
    private var soundLate = false
    private var windowClosed = false

    /**
     * Off until start; finishMonitoring turns it off so later volume events are ignored.
     */
    private var enabled = false
    /**
     * Suppresses new dialogs; set while a dialog is showing and by updateMuted.
     */
    private var muted = false

    @JvmStatic
    fun start() {
        startTime = System.currentTimeMillis()
        lastSoundTime = 0L
        soundDetected = false
        soundInWindow = false
        soundLate = false
        windowClosed = false
        enabled = true
        muted = false
    }

    @JvmStatic
    fun finishMonitoring(): Boolean {
        // True when no event since start had volume above 0.
        val noSound = !soundDetected
        enabled = false
        return noSound
    }

    @JvmStatic
    fun onVolumeChanged(volume: Int) {
        if (!enabled) return
        val now = System.currentTimeMillis()
        val elapsed = now - startTime
        val isSound = volume > 0
        if (isSound) {
            soundDetected = true
        }
        // Silence through the first 5 s, or through a later 30 s stretch, brings up the mute dialog.
        if (elapsed <= 5000L) {
            markSoundEarly(isSound)
        } else if (!windowClosed) {
            handleEarlyWindow(now, isSound)
        } else {
            handleLateWindow(now, isSound)
        }
    }

    @JvmStatic
    fun updateMuted(value: Boolean) {
        muted = value
    }

    private fun markSoundEarly(isSound: Boolean) {
        if (isSound) {
            soundInWindow = true
        }
    }

    private fun handleEarlyWindow(now: Long, isSound: Boolean) {
        // Runs only on the first event after 5 s; closing the window sends every later event to
        // handleLateWindow.
        windowClosed = true
        if (!soundInWindow) {
            scheduleMuteDialog()
        }
        // The first late stretch starts at this event, and its sound counts toward that stretch.
        updateLastSound(now, isSound)
    }

    private fun handleLateWindow(now: Long, isSound: Boolean) {
        if (isSound) {
            soundLate = true
        }
        // With a stretch begun at 6 s, sound at 20 s sets soundLate, so an event at 36 s shows no
        // dialog and starts a new stretch.
        if (now - lastSoundTime >= 30_000L) {
            if (!soundLate) {
                scheduleMuteDialog()
            }
            updateLastSound(now, isSound)
        }
    }

    private fun updateLastSound(now: Long, isSound: Boolean) {
        lastSoundTime = now
        soundLate = isSound
    }

    private fun scheduleMuteDialog() {
        // Checked when scheduling, so events during an open dialog or after updateMuted(true) add
        // nothing.
        if (muted) return
        handler.post {
            showMuteDialog()
        }
    }

    private fun showMuteDialog() {
        val topActivity = XApplication.getInstance().topActivity
        // The dialog appears only over a live IxdaLixActivity; otherwise the post does nothing and
        // muted stays unchanged.
        if (topActivity is IxdaLixActivity && !topActivity.isFinishing) {
            // Set before showing so that events arriving while the dialog is up do not schedule
            // another.
            muted = true
            MaterialDialog.Builder(topActivity)
                .title(R.string.ushow_mute_recording_dialog_title)
                .content(R.string.ushow_mute_recording_dialog_content)
                .positiveText(R.string.ushow_continue_record)
                .negativeText(R.string.exit_check)
                .onNegative { _, _ ->
                    topActivity.finish()
                }
                .dismissListener {
                    // Clears the flag on any dismissal, so a later silent stretch can show the
                    // dialog again.
                    muted = false
                }
                .show()
        }
    }
}
