package com.melsanor.asr.service.umu.websocket;

import com.melsanor.asr.AudioEncodingType;
import com.melsanor.asr.SceneType;
import com.melsanor.asr.StreamingRecognizeConfig;
import com.melsanor.asr.VendorIDType;

/**
 * What a streaming recognition session declares in its handshake (vendor, audio codec and rate, voice id, scene,
 * whether word timings are wanted), sent as a StreamingRecognizeConfig.
 */
public class ASRShakeHandsConfig {

    private final StreamingRecognizeConfig.Builder builder = StreamingRecognizeConfig.newBuilder();

    public void setVendorId(VendorIDType vendorId) {
        builder.setVendorId(vendorId);
    }

    public void setCodecName(AudioEncodingType codecName) {
        builder.setCodecName(codecName);
    }

    public void setSampleRate(int sampleRate) {
        builder.setSampleRate(sampleRate);
    }

    public void setVoiceId(String voiceId) {
        builder.setVoiceId(voiceId);
    }

    public void setScene(SceneType scene) {
        builder.setScene(scene);
    }

    public void setEnableWordInfo(boolean enableWordInfo) {
        builder.setEnableWordInfo(enableWordInfo);
    }

    public StreamingRecognizeConfig build() {
        return builder.build();
    }
}
