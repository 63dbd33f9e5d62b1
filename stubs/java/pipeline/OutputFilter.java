package pipeline;

import app.filter.base.BaseFilter;
import me.lake.librestreaming.filter.HardVideoFilter;

/**
 * Stand-in for the streaming library's output stage (the pass that draws the pipeline's result to
 * the preview and the encoder; not served): holds the app's GL filter it draws with. No GL
 * runs here.
 */
public class OutputFilter extends HardVideoFilter {

    private final BaseFilter filter;

    public OutputFilter(BaseFilter filter) {
        this.filter = filter;
    }
}
