package config;

/**
 * App-wide hooks of the network layer, set through RxSchedulers.setConfig: how a failure's
 * message is shown.
 */
public interface AppConfig {
    void handleErrorMessage(String message);
}
