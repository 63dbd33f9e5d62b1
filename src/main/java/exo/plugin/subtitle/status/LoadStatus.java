package exo.plugin.subtitle.status;

/** Where the loading of a set of subtitle files stands. */
public enum LoadStatus {
    NOT_STARTED,
    LOADING,
    SUCCESS,
    FAILED
}
