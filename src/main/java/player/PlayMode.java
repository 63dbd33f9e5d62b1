package player;

import com.melsanor.util.MapValues;

import java.io.Serializable;
import java.util.Map;

/**
 * How background music plays, from a Flutter map: loop, fade in and out and their lengths.
 */
public class PlayMode implements Serializable {

    private static final long serialVersionUID = 1L;

    public int loop;
    public int fadeIn;
    public int fadeInTime;
    public int fadeOut;
    public int fadeOutTime;

    public void parsingMap(Map<String, Object> map) {
        loop = MapValues.getInt(map, "loop");
        fadeIn = MapValues.getInt(map, "fadeIn");
        fadeInTime = MapValues.getInt(map, "fadeInTime");
        fadeOut = MapValues.getInt(map, "fadeOut");
        fadeOutTime = MapValues.getInt(map, "fadeOutTime");
    }
}
