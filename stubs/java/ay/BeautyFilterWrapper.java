package ay;

import me.lake.librestreaming.filter.HardVideoFilter;
import xx.BeautyFilter;

/**
 * Stand-in for the streaming library's adapter that runs a beauty filter as a hardware video filter
 * (not served): holds the filter it runs.
 */
public class BeautyFilterWrapper extends HardVideoFilter {

    private final BeautyFilter filter;

    public BeautyFilterWrapper(BeautyFilter filter) {
        this.filter = filter;
    }
}
