package com.melsanor.course.cover;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;

/**
 * A course's own cover layout. The server sends the title position as JSON text
 * (position_config); innerParse reads it into positionConfig.
 */
public class CustomizeCoverConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public String position_config;
    public PositionConfig positionConfig;

    public void innerParse() {
        if (positionConfig != null || position_config == null || position_config.isEmpty()) {
            return;
        }
        try {
            positionConfig = new Gson().fromJson(position_config, PositionConfig.class);
        } catch (JsonParseException e) {
            positionConfig = null;
        }
    }

    /** Where the title sits on the cover. */
    public static class PositionConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        public int position;
    }
}
