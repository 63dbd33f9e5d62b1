package com.melsanor.dao;

import app.melrivan.AiAudioEffectSet;

import java.util.List;
import java.util.Map;

/**
 * The last AI audio-slides effect set fetched from the server, kept on the device (one row) so
 * the summary of a session's settings and the editor can read it without asking again. The list
 * and map columns are stored as JSON through AIAudioEffectBgConverter.
 */
public class TinyAIAudioEffectSetTable {

    public Long id;
    public List<String> speed;
    public List<String> style;
    public List<AiAudioEffectSet.Background> background;
    public List<String> voice_type;
    public List<String> avatar_status;
    public List<AiAudioEffectSet.Language> language;
    public Map<String, List<String>> voiceTypeMapping;

    public TinyAIAudioEffectSetTable() {
    }
}
