package picker;

/** A cell of the image picker grid was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
