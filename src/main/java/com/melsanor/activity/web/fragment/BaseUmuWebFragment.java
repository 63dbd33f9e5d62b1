package com.melsanor.activity.web.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.library.util.OS;
import com.library.util.UrlUtils;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.activity.web.hybrid.MelbeVelFragment;
import com.melsanor.constants.UserConfig;
import com.melsanor.hybrid.common.WebUrlListener;

import app.report.ReportLogger;

import app.web.UrlOpener;

/**
 * Base fragment of web fragment
 */
public class BaseUmuWebFragment extends MelbeVelFragment {

	/**
	 * Determine whether the action bar should be displayed
	 * default: true
	 */
	public boolean actionBarVisible = true;

	/**
	 * Whether need to refresh page
	 */
	public boolean pendingRefresh;

	/**
	 * Keeps per-page state so in-page navigation can be told apart from real page changes.
	 */
	@Override
	public void setupWebView() {
		super.setupWebView();
		webView.setWebUrlListener(new WebUrlListener() {
			public String lastUrl;
			public boolean pageFinished;

			@Override
			public void onPageStarted(String url, Bitmap bitmap) {
				BaseUmuWebFragment.this.onPageStartedForUrl(url);
			}

			@Override
			public void onPageFinished(String url) {
				// Set before any later navigation is checked, so redirects during the first load
				// stay in this WebView.
				pageFinished = true;
				lastUrl = url;
				Fragment parentFragment = getParentFragment();
				if (parentFragment instanceof UmuWebWithActionBarFragment) {
					((UmuWebWithActionBarFragment) parentFragment).setPageUrl(url);
				}
				updateActionBarForPathChange(url);
			}

			@Override
			public void onUrlChange(String url) {
				BaseUmuWebFragment.this.webView.dispatchEvent(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(String url) {
				//If you need to switch to the component
				UrlOpener urlOpener = Router.getService(UrlOpener.class);
				// Router-handled links open natively and are never loaded in the WebView.
				if (urlOpener != null && urlOpener.canHandle(url)) {
					urlOpener.openUrl(getActivity(), UrlUtils.extractBaseUrl(url), UrlUtils.extractQueryParams(url));
					return true;
				}

				// Whether to intercept webpage jump
				if (BaseUmuWebFragment.this.openInNewPage
						&& pageFinished
						&& UserConfig.isUmuCdnUrl(url)
						&& !url.equals(lastUrl)) {
					// A new page opens only after a page has finished, for a CDN link other than
					// the last finished URL; reloading the same URL stays here.
					new UmuWebActivity.WebActivityBuilder(BaseUmuWebFragment.this.activity, url).open();
					return true;
				}
				return false;
			}

			@Override
			public boolean onRenderProcessGone(View view, boolean didCrash) {
				// Returning true keeps the app alive, but the WebView can't be used again, so the
				// hosting activity is closed.
				if (didCrash) {
					ReportLogger.reportLog("webview", "onRenderProcessGone",
							"The WebView rendering process crashed!", "error");
				} else {
					// Handle a system-killed WebView rendering process
					ReportLogger.reportLog("webview", "onRenderProcessGone",
							"System killed the WebView rendering process", "error");
				}
				// Posted to the UI thread; the activity may already be gone, hence the null check.
				OS.runOnUiThread(() -> {
					if (BaseUmuWebFragment.this.activity != null) {
						BaseUmuWebFragment.this.activity.finish();
					}
				});

				// Return true indicating that the exception has been handled
				return true;
			}
		});
	}

	/** Called when a page starts loading. Default no-op. */
	public void onPageStartedForUrl(String url) {
	}

	/**
	 * Refreshes the page if a refresh was requested but deferred.
	 */
	public void refreshIfPending() {
		if (pendingRefresh) {
			// Cleared before reloading so a second call does nothing until a refresh is requested
			// again.
			pendingRefresh = false;
			reloadPage();
		}
	}

	/**
	 * Returns false for empty urls and for pages that disable sharing.
	 */
	public final boolean isActionBarVisibleFor(String url) {
		// Example: "a?share=0" and "x/index/coursecategory" both give false.
		if (!TextUtils.isEmpty(url) && !url.contains("share=0")) {
			return !url.contains("index/coursecategory");
		}
		return false;
	}

	/**
	 * Handles URL path changes and updates action bar visibility
	 */
	public void updateActionBarForPathChange(String url) {
		// Handle updating action bar and share functionality
		this.actionBarVisible = isActionBarVisibleFor(url);

		// Get the parent fragment and update share ability
		Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof UmuWebWithActionBarFragment) {
			((UmuWebWithActionBarFragment) parentFragment).setShareEnabled(actionBarVisible);
		}
	}
}
