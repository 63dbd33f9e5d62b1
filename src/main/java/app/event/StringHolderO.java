package app.event;

import java.util.List;
import java.util.Map;

public class StringHolderO {
    public String value;
}
