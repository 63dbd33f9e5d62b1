package app.exam.session;

import java.util.ArrayList;

/**
 * A question editor view that takes the photos its host activity picks for it: the host keeps the
 * view it was given through {@link QuestionEditCallback#setPhotoPicker} and hands it the picked
 * image path, or the answer list the photo browser returns with the answers' edited photos.
 */
public interface PhotoPicker2 {

    void setPhotoImgPath(String photoImgPath);

    void updateAnswerPhotos(ArrayList answers);
}
