package com.melsanor.model;

import java.util.List;
import java.util.Map;

public class NormalAudio {
    public long getDuration() {
        return 0;
    }
    public String getVoiceUrl() {
        return null;
    }
    public void setFilePath(String a0) {
        
    }
}
