package filteradapter;

import app.filter.base.BaseFilter;
import me.lake.librestreaming.filter.HardVideoFilter;

/**
 * Stand-in for the streaming library's adapter that runs one of the app's GL filters as a hardware
 * video filter (not served): holds the filter it runs. No GL runs here.
 */
public class FilterAdapter extends HardVideoFilter {

    private final BaseFilter filter;

    public FilterAdapter(BaseFilter filter) {
        this.filter = filter;
    }
}
