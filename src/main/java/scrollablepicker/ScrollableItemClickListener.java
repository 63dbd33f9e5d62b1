package scrollablepicker;

/** A cell of the scrolling image picker was tapped. */
public interface ScrollableItemClickListener {
    void onItemClick(int position);
}
