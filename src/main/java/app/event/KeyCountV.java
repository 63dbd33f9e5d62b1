package app.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyCountV implements Serializable {
    public int count;
    public String key;
}
