package app.hybrid.container;

import android.view.View;

import com.melsanor.hybrid.common.DownloadListener;
import com.melsanor.hybrid.common.OnImageLongClickListener;
import com.melsanor.hybrid.common.ResourceListener;
import com.melsanor.hybrid.common.WebLoadProgressListener;
import com.melsanor.hybrid.common.WebUrlListener;

import java.util.Map;

import bridge.JsBridge;

/**
 * One web page container with its JS bridge: the system web view (HybridWebView), the X5 one
 * (BridgeWebViewWrapper), and HybridClientDelegator, which forwards to whichever it made.
 */
public interface WebContainer extends JsBridge {

    /** Applies the user agent, the default bridge handler and the web settings. */
    void setup();

    View getView();

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    String getUrl();

    boolean canGoBack();

    void goBack();

    void reload();

    void stopLoading();

    /** True once a page has finished loading in it. */
    boolean isWebReady();

    /** True when the page is scrolled down from its top. */
    boolean isScrolled();

    void setResourceListener(ResourceListener listener);

    void setDownloadListener(DownloadListener listener);

    void setOnImageLongClickListener(OnImageLongClickListener listener);

    void setWebUrlListener(WebUrlListener listener);

    void setWebLoadProgressListener(WebLoadProgressListener listener);

    void onResume();

    void onPause();

    void onDestroy();
}
