package pipeline;

import java.util.List;

import xx.FilterGroup;

/**
 * Stand-in for the streaming library's mixed group (its filters run in turn, the last one also
 * reading the group's input; not served): keeps the filters in their order.
 */
public class MixedFilterGroup extends FilterGroup {

    public MixedFilterGroup(List filters) {
        super(filters);
    }
}
