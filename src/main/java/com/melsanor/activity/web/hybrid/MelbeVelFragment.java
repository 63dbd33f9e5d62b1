/*
 * Embeds a hybrid web client in a fragment with a swipe-to-refresh container and a progress bar.
 * onCreate reads the url, the extra user agent and the behaviour flags from the arguments.
 * initView creates the client's view from those options and adds it to the container. initData
 * sets the client up, hands it to a parent UmuWebWithActionBarFragment for bridge setup and loads
 * the url. initListener and updateProgress use refreshLayout and progressView, which initView
 * assigns, so initView has to run before them. Pause, resume and destroy are forwarded to the
 * client.
 */
package com.melsanor.activity.web.hybrid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.activity.web.fragment.UmuWebWithActionBarFragment;
import com.melsanor.constants.Views;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.support.networklib.api.util.ApiSignature;

import java.util.HashMap;
import java.util.Map;

import app.ui.drawable.DividerDrawables;
import app.hybrid.HybridManager;
import app.hybrid2.HybridClientDelegator;
import app.network.CommonHeaders;
import app.hybrid3.HybridSupportOptions;

public abstract class MelbeVelFragment extends BaseFragment {

    public String url;
    public boolean canGoBack;
    public boolean addHeader;
    public boolean alwaysEnableRefresh;
    public boolean openInNewPage;

    public SwipeRefreshLayout refreshLayout;
    public ViewGroup webContainer;
    public View progressView;
    public String userAgent;

    /**
     * Created together with the fragment, but it only gets a view once init runs in initView.
     */
    public HybridClientDelegator webView = new HybridClientDelegator();

    public final void saveImage(String path) {
        Views.showImageLongClickList(activity, path);
    }

    /**
     * The spinner is stopped right after reload is requested, without waiting for the page to
     * finish.
     */
    private void refreshData() {
        reloadPage();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only the client's scroll state counts: a true result tells SwipeRefreshLayout that the child
     * can still scroll up, so pulling down scrolls the page instead of starting a refresh.
     */
    public final boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        return webView.isScrolled();
    }

    public void setupWebView() {
        webView.setup();
        webView.setWebLoadProgressListener(this::updateProgress);
    }

    public void attachToParent() {
        Fragment parentFragment = getParentFragment();
        // Bridge setup happens only when the parent is an UmuWebWithActionBarFragment; any other
        // parent, or none, leaves the client without it.
        if (parentFragment instanceof UmuWebWithActionBarFragment) {
            ((UmuWebWithActionBarFragment) parentFragment).setupHybridBridge(webView);
        }
    }

    /**
     * Returns true only when the canGoBack argument enabled it and the client actually had history
     * to go back to.
     */
    public boolean handleBack() {
        if (canGoBack) {
            return goBackIfPossible();
        }
        return false;
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public void updateProgress(int progress) {

        // For example, 45 sets a ProgressBar to 45 and shows it, while 100 hides the view. A view
        // that is not a ProgressBar is only shown or hidden.
        if (progress < 100) {
            if (progressView instanceof ProgressBar) {
                ((ProgressBar) progressView).setProgress(progress);
            }
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    public void loadUrl(String url) {
        // The url is stored even when there is no client.
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    public void callHandler(String method, Object msg, CallBackFunction callback) {
        if (webView != null) {
            webView.callHandler(method, msg, callback);
        }
    }

    public void registerBridgeHandler(String method, BridgeHandler handler) {
        if (webView != null) {
            webView.registerHandler(method, handler);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the url and user agent stay null and every flag stays false, the same
        // as each missing key's default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            userAgent = bundle.getString("extraUA");
            canGoBack = bundle.getBoolean("canGoBack", false);
            addHeader = bundle.getBoolean("isAddHeader", false);
            alwaysEnableRefresh = bundle.getBoolean("alwaysEnableRefresh", false);
            openInNewPage = bundle.getBoolean("openUrlWithNewPage", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // onCreate has already read userAgent, so the options combine it with the global hybrid
        // switch.
        webView.init(getContext(), new HybridSupportOptions(HybridManager.isHybridEnabled(), userAgent));

        webContainer = view.findViewById(R.id.web_view_container);
        webContainer.addView(webView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        progressView = view.findViewById(R.id.progressbar);
        if (progressView instanceof ProgressBar) {
            ((ProgressBar) progressView).setProgressDrawable(DividerDrawables.INSTANCE.createDividerDrawable(progressView.getContext()));
        }

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off unless the alwaysEnableRefresh argument was true.
        refreshLayout.setEnabled(alwaysEnableRefresh);
    }

    @Override
    public void initData() {
        super.initData();

        setupWebView();
        attachToParent();

        // With isAddHeader, the first load carries a Referer header and an umu-sig header computed
        // from the url; otherwise the url loads with no extra headers.
        if (!addHeader) {
            webView.loadUrl(url);
        } else {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", CommonHeaders.getReferer());
            extraHeaders.put("umu-sig", ApiSignature.toWebSignatureStr(url));
            webView.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        refreshLayout.setOnRefreshListener(this::refreshData);
        refreshLayout.setOnChildScrollUpCallback(this::canChildScrollUp);
        webView.setOnImageLongClickListener(this::saveImage);
    }

    /**
     * Checks history without moving, unlike goBackIfPossible, which also navigates.
     */
    public boolean canWebViewGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * Delegates to the client's stopLifecycle.
     */
    public void stopLoading() {
        if (webView != null) {
            webView.stopLifecycle();
        }
    }

    /**
     * Delegates to the client's startLifecycle.
     */
    public void clearCaches() {
        if (webView != null) {
            webView.startLifecycle();
        }
    }
}
