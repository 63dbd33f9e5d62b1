package subtitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiSubtitleCheck {
    public static void check(String a0) {
        
    }
    public static boolean isEnabled(int a0) {
        return false;
    }
    public static boolean isRemoteClip(String a0) {
        return false;
    }
    public static void toFlag(boolean a0) {
        
    }
    public static void toInt(boolean a0) {
        
    }
}
