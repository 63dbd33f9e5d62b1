package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent Cloud AAI real-time speech SDK (not served; its recogniser is native). A recognition's audio source, engine and parameters. */
public class AudioRecognizeRequest {

    private final PcmAudioDataSource dataSource;
    private final Map<String, Object> params;

    private AudioRecognizeRequest(PcmAudioDataSource dataSource, Map<String, Object> params) {
        this.dataSource = dataSource;
        this.params = params;
    }

    public static class Builder {

        private PcmAudioDataSource dataSource;
        private final Map<String, Object> params = new HashMap<>();

        public Builder pcmAudioDataSource(PcmAudioDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setEngineModelType(String type) {
            return setApiParam("engine_model_type", type);
        }

        public Builder setFilterDirty(int value) {
            return setApiParam("filter_dirty", value);
        }

        public Builder setFilterModal(int value) {
            return setApiParam("filter_modal", value);
        }

        public Builder setFilterPunc(int value) {
            return setApiParam("filter_punc", value);
        }

        public Builder setConvert_num_mode(int value) {
            return setApiParam("convert_num_mode", value);
        }

        public Builder setNeedvad(int value) {
            return setApiParam("needvad", value);
        }

        public Builder setWordInfo(int value) {
            return setApiParam("word_info", value);
        }

        public Builder setVadSilenceTime(int value) {
            return setApiParam("vad_silence_time", value);
        }

        public Builder setApiParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(dataSource, params);
        }
    }
}
