/*
 * Shows a web page in a WebView. The URL and the title resource come from loadArguments, which
 * must run before onCreateView. The view is built once, and on later calls it is detached from its
 * old parent and reused. Every onCreateView clears the history and reloads url. Back navigation
 * pops page stack 3001 when the page is at its starting URL and otherwise steps back through the
 * WebView history. The title-bar button pops stack 3001, or, when the stack has nothing earlier
 * and the host is AuthorizeActivity, shows the sign-in page.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.data.PageStacks;
import com.solrinia.utils.AppUtils;

public class BrowserFragment extends BaseFragment implements View.OnClickListener {
	private View rootView = null;
	private WebView webView;
	private String url;
	private Activity hostActivity;

	private WebViewClient webClient = new BrowserWebViewClient(this);
	private boolean slidingEnabled = true;

	private Button backButton = null;
	private TextView titleView = null;

	private int titleResId = 0;

	private static String stripScheme(String url) {
		String value = null;
		if (AppUtils.isEmpty(url)) {
			value = null;
		} else {
			value = AppUtils.normalizeUrl(url);
			if (value.contains("http://")) {
				value = value.replace("http://", "");
			} else if (value.contains("https://")) {
				value = value.replace("https://", "");
			}
		}
		return value;
	}

	public final void loadArguments(JSONObject arguments) {
		if (arguments != null) {
			try {
				// getIntValue gives 0 when the title is missing, and onCreateView treats 0 as no
				// title.
				url = arguments.getString("KEY_BROWSER_URL");
				titleResId = arguments.getIntValue("key_title");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean onBackPressed() {
		boolean ret = false;
		try {
			// When the WebView is back at its starting URL, this fragment is replaced by the one
			// popped from stack 3001. If the WebView has no current URL, stripScheme returns null
			// and the resulting exception is caught, so the method returns false.
			if (stripScheme(webView.getUrl()).equals(stripScheme(url))) {
				FragmentNavigator
						.getInstance()
						.removeAndShowFragment(
								getActivity(),
								this,
								PageStacks
										.getInstance()
										.popFragment(3001));
			}
			if (webView.canGoBack()) {
				webView.stopLoading();
				webView.goBack();
				return true;
			} else {
				// With no history left, hosts of type PopUpActivity or SlidingMenuContentActivity
				// treat the press as handled. Any other host gets false and handles the press
				// itself.
				if (hostActivity instanceof PopUpActivity
						|| hostActivity instanceof SlidingMenuContentActivity) {
					ret = true;
				} else {
					ret = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nextbutton) {
			if (PageStacks.getInstance().getFragmentCount(3001) > 1) {
				BaseFragment f = PageStacks.getInstance().popFragment(3001);
				FragmentNavigator.getInstance().removeAndShowFragment(
						getActivity(), this, f);
			} else {
				// With no earlier page on stack 3001, an AuthorizeActivity host goes to page 5,
				// which is SigninFragment.
				if (getActivity() instanceof AuthorizeActivity) {
					((AuthorizeActivity) getActivity())
							.showPage(5);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.web_browser_fragment,
					container, false);
			try {
				webView = (WebView) rootView.findViewById(R.id.web_view);
				webView.requestFocus();
				webView.setWebViewClient(webClient);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setBuiltInZoomControls(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The kept view may still sit in its previous container. It is detached first, because
			// adding a view that already has a parent throws IllegalStateException.
			ViewParent parent = rootView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(rootView);
			}
		}
		backButton = (Button) rootView.findViewById(R.id.nextbutton);
		backButton.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.title);
		if (titleResId != 0) {
			titleView.setText(titleResId);
		}

		hostActivity = getActivity();
		try {
			webView.clearHistory();
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Sets the host's sliding menu from slidingEnabled. This class never assigns that field,
		// so it is always true here.
		if (hostActivity instanceof SlidingMenuContentActivity) {
			((SlidingMenuContentActivity) hostActivity).applyOrientation()
					.setSlidingEnabled(slidingEnabled);
		}
		webView.stopLoading();
		webView.loadUrl("");
		// url is cleared, so a later onCreateView on the same fragment has nothing to load until
		// loadArguments runs again.
		url = null;
		super.onDestroyView();
	}
}
