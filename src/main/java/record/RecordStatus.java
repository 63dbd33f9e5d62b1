package record;

/** Which lens a recorded frame comes from, as the encoder is told per frame. */
public enum RecordStatus {
    FRONT_CAMERA,
    BACK_CAMERA
}
