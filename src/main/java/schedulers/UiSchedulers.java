package schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiSchedulers {
    public static void mainThread() {
        
    }
}
