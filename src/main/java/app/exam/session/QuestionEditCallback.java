package app.exam.session;

/**
 * Host of the question editors (exam, questionnaire and evaluation question create pages): an
 * answer/option view registers itself before it opens the picker or the photo browser, and the
 * host sends the result of that request to it.
 */
public interface QuestionEditCallback {

    void setPhotoPicker(PhotoPicker2 photoPicker);
}
