package exo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubtitleEntity implements Serializable {
    public String currText;
    public long deltaTime;
    public long index;
    public String lastText;
    public String preText;
}
