package mention;

import java.util.List;

/** Where a comment box finds the items (tags, names) that its text may mention. */
public interface MentionSource {
    List<?> getItems();
}
