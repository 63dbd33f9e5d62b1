package app.util.numeric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MathUtil {
    public static int coerceAtLeast(int a0, int a1) {
        return 0;
    }
}
