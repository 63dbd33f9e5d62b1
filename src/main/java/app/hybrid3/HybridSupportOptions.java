/*
 * Immutable holder of two settings for a hybrid page, both fixed in the constructor.
 */
package app.hybrid3;

/**
 * Hybrid 页面的辅助参数：是否使用 X5 WebView，以及一个附加字符串。
 */
public class HybridSupportOptions {

    public final boolean useX5WebView;
    public final String extra;

    public HybridSupportOptions(boolean useX5WebView, String extra) {
        this.useX5WebView = useX5WebView;
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Only useX5WebView is printed; extra is left out.
        return "HybridSupportOptions{" +
                "isUseX5WebView=" + useX5WebView +
                '}';
    }
}
