/*
 * UI actions the network layer asks the app to perform, stored by CommonHeaders.init.
 */
package app.network;

public interface NetworkUiCallback {
    void cooperatePermissionRefuse(String error);

    void jumpErrorWebView(int code);

    void showLimitFlowActivity();

    void otherDialog(int code, String error);

    void showNetInterceptDialog(int msg);

    void showNetError();
}
