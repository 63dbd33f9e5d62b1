package com.alibaba.idst.nui;

/** Stand-in for the Alibaba IDST speech SDK (not served; its recogniser is native). The engine's constants that the app names. */
public class Constants {

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT, EVENT_SENTENCE_END, EVENT_ASR_ERROR, EVENT_MIC_ERROR, EVENT_DIALOG_EX
    }

    public enum AudioState {
        STATE_OPEN, STATE_PAUSE, STATE_CLOSE
    }

    public enum NuiVprEvent {
        EVENT_VPR_NONE
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE
    }

    public enum VadMode {
        TYPE_P2T
    }
}
