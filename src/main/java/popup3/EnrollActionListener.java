/*
 * Callbacks an enroll popup fires after an enrollment is cleared or a close is confirmed.
 */
package popup3;

public interface EnrollActionListener {
    void onEnrollCleared();

    void onEnrollClosed();
}
