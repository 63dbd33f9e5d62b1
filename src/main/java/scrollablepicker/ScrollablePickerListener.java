package scrollablepicker;

import java.util.List;

/** A picked image of the scrolling picker was tapped. */
public interface ScrollablePickerListener {
    void onPreview(List data, int position);
}
