package picker;

import java.util.List;

/** Events of the image picker grid. */
public interface PickerListener {
    /** The add cell was tapped; remaining is how many more images may be picked. */
    void onAddClick(int remaining, List data);

    /** A picked image was tapped; extra is the number of free slots (see ImageShowPickerAdapter). */
    void onPhotoClick(List data, int position, int extra);
}
