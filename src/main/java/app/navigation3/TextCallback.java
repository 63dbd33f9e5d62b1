package app.navigation3;

public interface TextCallback {
    /**
     * Receives the configured value of a tapped custom bar item.
     */
    void onResult(String text);
}
