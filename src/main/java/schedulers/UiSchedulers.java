package schedulers;

import java.util.List;
import java.util.Map;

public class UiSchedulers {
    public static void mainThread() {
        
    }
}
