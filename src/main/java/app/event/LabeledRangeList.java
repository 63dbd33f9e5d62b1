/*
 * Mutable label, start, end and untyped entries List, copied straight from the constructor with no
 * check that start precedes end.
 */
package app.event;

import java.util.List;

public class LabeledRangeList {
    public String label;
    public int start;
    public int end;
    public List entries;

    public LabeledRangeList(String label, int start, int end, List entries) {
        this.label = label;
        this.start = start;
        this.end = end;
        this.entries = entries;
    }
}
