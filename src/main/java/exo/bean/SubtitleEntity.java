package exo.bean;

import java.util.List;
import java.util.Map;

public class SubtitleEntity {
    public String currText;
    public String deltaTime;
    public String index;
    public String lastText;
    public String preText;
}
