/*
 * Mutable label, int start and end, plus an untyped List of entries; each argument is stored as
 * given, with nothing relating start to end.
 */
package app.event;

import java.util.List;

public class LabeledRange {
    public String label;
    public int start;
    public int end;
    public List entries;

    public LabeledRange(String label, int start, int end, List entries) {
        this.label = label;
        this.start = start;
        this.end = end;
        this.entries = entries;
    }
}
