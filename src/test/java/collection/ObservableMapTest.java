package collection;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map tells its listener each new count, however an entry comes or goes. */
public class ObservableMapTest {

    @Test
    public void everyAddAndRemoveIsTold() {
        List<Integer> told = new ArrayList<>();
        ObservableMap<Integer, String> map = new ObservableMap<>(told::add);
        map.put(1, "a");
        map.putIfAbsent(2, "b");
        map.merge(3, "c", String::concat);
        map.keySet().remove(1);
        map.entrySet().removeIf(e -> e.getKey() == 2);
        assertEquals(Arrays.asList(1, 2, 3, 2, 1), told);
    }
}
