package pipeline;

import me.lake.librestreaming.filter.HardVideoFilter;

/**
 * Stand-in for the streaming library's one-filter stage (not served): a pipeline stage that
 * runs a single filter. No GL runs here; it holds the filter.
 */
public class SingleFilter extends HardVideoFilter {

    private final HardVideoFilter filter;

    public SingleFilter(HardVideoFilter filter) {
        this.filter = filter;
    }
}
