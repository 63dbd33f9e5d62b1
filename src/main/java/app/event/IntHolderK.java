package app.event;

import java.util.List;
import java.util.Map;

public class IntHolderK {
    public String count;
}
