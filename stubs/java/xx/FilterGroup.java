package xx;

import java.util.ArrayList;
import java.util.List;

import me.lake.librestreaming.filter.HardVideoFilter;

/**
 * Stand-in for librestreaming's filter group (its filters run one after the other on the camera
 * texture; not served): keeps the filters in their order.
 */
public class FilterGroup extends HardVideoFilter {

    private final List<HardVideoFilter> filters = new ArrayList<>();

    public FilterGroup(List filters) {
        if (filters != null) {
            for (Object filter : filters) {
                this.filters.add((HardVideoFilter) filter);
            }
        }
    }
}
