/*
 * Routes audio to the device chosen by the user through a CommunicationDeviceScanner on top of
 * AbstractAudioSwitch. The primary constructor builds its defaults from one shared AudioManager:
 * the device manager, a main-looper Handler and the scanner. The init block rejects any other kind
 * of scanner. The three overridden callbacks handle device removal, activation (mapping an
 * AudioDevice to a communication device and applying it) and deactivation.
 */
package com.twilio.audioswitch

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.twilio.audioswitch.scanners.CommunicationDeviceScanner

/**
 * AudioSwitch which uses communication device APIs.
 */
internal class CommDeviceAudioSwitch(
    context: Context,
    audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener,
    logger: k5.d,
    preferredDeviceList: List<Class<out AudioDevice>>,
    audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager,
    audioDeviceManager: AudioDeviceManager =
        AudioDeviceManager(
            context, logger, audioManager,
            audioFocusChangeListener = audioFocusChangeListener,
        ),
    handler: Handler = Handler(Looper.getMainLooper()),
    scanner: n5.f = CommunicationDeviceScanner(audioManager, handler, logger),
) : AbstractAudioSwitch(
    context, audioFocusChangeListener, scanner,
    logger = logger, preferredDeviceList = preferredDeviceList, audioDeviceManager = audioDeviceManager,
) {

    /**
     * This convenience constructor turns loggingEnabled into the logger through k5.e and keeps
     * every other default.
     */
    constructor(
        context: Context,
        loggingEnabled: Boolean,
        audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener,
        preferredDeviceList: List<Class<out AudioDevice>>,
    ) : this(context, audioFocusChangeListener, k5.e(loggingEnabled), preferredDeviceList)

    init {
        // The scanner parameter is typed n5.f, so a caller could pass another implementation; this
        // check throws IllegalArgumentException during construction.
        require(scanner is CommunicationDeviceScanner) {
            "CommDeviceAudioSwitch requires a CommunicationDeviceScanner"
        }
    }

    fun getCommunicationDeviceScanner(): CommunicationDeviceScanner {
        // The cast throws ClassCastException if l() returns anything other than a
        // CommunicationDeviceScanner.
        return l() as CommunicationDeviceScanner
    }

    override fun onDeviceDisconnected(audioDevice: AudioDevice) {
        m().d("AudioSwitch", "onDeviceDisconnected($audioDevice)")
        // The result of the removal seeds the change flag that is later passed to u.
        var devicesChanged = j().remove(audioDevice)
        if (p() == audioDevice) {
            E(null)
        }
        if (audioDevice is AudioDevice.d && g().f()) {
            // add runs before the ||, so it is always called. Example: the removed device was
            // absent (false) and add returns true, so u(true) is called.
            devicesChanged = j().add(AudioDevice.b_2()) || devicesChanged
        }
        u(devicesChanged)
    }

    override fun onActivate(audioDevice: AudioDevice) {
        m().d("AudioSwitch", "onActivate($audioDevice)")
        val communicationDevice =
            getCommunicationDeviceScanner().g(audioDevice)
        // A null mapping is only logged, and routing stays as it was.
        if (communicationDevice != null) {
            val success = g().setCommunicationDevice(communicationDevice)
            if (!success) {
                // A false result is only logged; nothing is retried and no exception is thrown.
                m().d("AudioSwitch", "setCommunicationDevice returned false for $audioDevice")
            }
        } else {
            m().d("AudioSwitch", "No communication device info for $audioDevice")
        }
    }

    override fun onDeactivate() {
        m().d("AudioSwitch", "onDeactivate")
        g().b()
    }
}
