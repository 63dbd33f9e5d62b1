package zp;

/**
 * A presenter: onStart connects it to its view (and model) once both are set.
 */
public interface BasePresenter {

    void onStart();
}
