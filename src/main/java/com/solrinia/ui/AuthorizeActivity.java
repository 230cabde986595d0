/*
 * Hosts the login flow. onCreate shows AuthorizeFragment and then either shows the crash dialog,
 * when the environment check fails, or posts an AuthorizeRunnable after two seconds. showPage
 * either starts a Sina, QQ or Douban login that reports to the shared AuthorizeCallback, or swaps
 * the fragment in content_panel and records currentIndex. onAuthorized starts file sync, opens
 * SlidingMenuContentActivity and stores the exported token. The back key goes to the current
 * fragment first. If the fragment does not handle it, the thread pool, back stacks, service and
 * database are shut down and the process exits.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.AccessToken;
import com.solrinia.Context;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.service.SolriniaService;
import com.solrinia.data.BackStack;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.oauth.AuthListener;
import com.solrinia.utils.oauth.DoubanAuth;
import com.solrinia.utils.oauth.QqAuth;
import com.solrinia.utils.oauth.SinaAuth;

public class AuthorizeActivity extends BaseActivity {
	AccessToken accessToken = null;

	private SinaAuth sinaAuth = null;

	boolean paused = false;

	private BaseFragment currentFragment = null;

	/**
	 * Stores the authorized context, opens the main screen and saves the
	 * exported access token.
	 */
	static void onAuthorized(AuthorizeActivity activity, Context context) {
		if (context != null) {
			SolriniaApplication.startFileSync(context);
			FragmentNavigator.getInstance().startActivityMaybeFinish(activity,
					SlidingMenuContentActivity.class, true, null);
			String token = context.getAccessToken().exportToken();
			// An empty stored token means nothing has been saved yet, so the token is inserted.
			// Otherwise the existing token is updated.
			if (AppUtils.isEmpty(DatabaseManager.getInstance().getAccessToken())) {
				DatabaseManager.getInstance().saveAccessToken(token);
			} else {
				DatabaseManager.getInstance().updateAccessToken(token);
			}
		}
	}

	/**
	 * Indexes 0 to 2 start a third-party login and leave currentIndex unchanged. 3 and 5 to 8 swap
	 * the page. For any other index, the page already shown stays.
	 */
	public final void showPage(int index) {
		if (index == 0) {
			sinaAuth = new SinaAuth();
			sinaAuth.setListener(callback);
			sinaAuth.startLogin();
		} else if (index == 1) {
			QqAuth tencentAuth = new QqAuth();
			tencentAuth.setListener(callback);
			tencentAuth.startLogin();
		} else if (index == 2) {
			DoubanAuth doubanAuth = new DoubanAuth();
			doubanAuth.setListener(callback);
			doubanAuth.startLogin();
		} else if (index == 3) {
			currentFragment = new ForgetPasswordFragment();
			currentIndex = index;
		} else if (index == 8) {
			// The step handed over is the index from before this call. It must therefore be read
			// before currentIndex is overwritten on the next line.
			OAuthSuccessedFragment suncessedOAuth = new OAuthSuccessedFragment();
			suncessedOAuth.setStep(currentIndex);
			currentFragment = suncessedOAuth;
			currentIndex = index;
		} else if (index == 5) {
			currentFragment = new SigninFragment();
			currentIndex = index;
		} else if (index == 6) {
			currentFragment = new SignupFragment();
			currentIndex = index;
		} else if (index == 7) {
			currentFragment = new ViewPagerFragment();
			currentIndex = index;
		}
		// For the login indexes 0 to 2, currentFragment still holds the page shown before. The
		// isAdded check stops that page from being replaced with itself.
		if (currentFragment != null && !currentFragment.isAdded()) {
			FragmentNavigator.getInstance().replaceFragment(this,
					R.id.content_panel, currentFragment);
		}
	}

	public final void showBrowser(JSONObject params) {
		currentFragment = new BrowserFragment();
		((BrowserFragment) currentFragment).loadArguments(params);
		FragmentNavigator.getInstance().replaceFragment(this,
				R.id.content_panel, currentFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the Sina login receives activity results here. The reference is dropped after the
		// first result, so later results are not forwarded to it.
		if (sinaAuth != null) {
			sinaAuth.onActivityResult(requestCode, resultCode, data);
			sinaAuth = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorize_layout);
		AuthorizeFragment fragment = new AuthorizeFragment();
		FragmentNavigator.getInstance().replaceFragment(this,
				R.id.content_panel, fragment);
		if (!AppUtils.checkEnvironment()) {
			showErrorDialog();
		} else {
			new Handler().postDelayed(new AuthorizeRunnable(this), 2000L);
		}
	}

	@Override
	protected void onDestroy() {
		paused = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A fragment that handles back itself returns true, and the app keeps running.
			if (currentFragment != null && currentFragment.onBackPressed()) {
				return true;
			} else {
				// Teardown runs in this order: the pool, the back stacks, the service and then the
				// database. After that the activity finishes and the process is ended.
				ThreadPoolManager.getInstance().shutdown();
				BackStack.getInstance().releaseStacks();
				stopService(new Intent(this, SolriniaService.class));
				DatabaseManager.getInstance().close();
				if (SolriniaApplication.syncCallback != null) {
					SolriniaApplication.fileSynchronizer.removeCallback(SolriniaApplication.syncCallback);
				}
				this.finish();
				System.exit(0);
				return false;
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		paused = false;
		super.onResume();
	}

	Handler handler = new AuthorizeHandler(this);

	private final int modeFirst = 1;
	private final int modeSecond = 2;

	/**
	 * Starts at 5, the sign-in page. For example, if index 8 is shown before any other page,
	 * OAuthSuccessedFragment receives step 5.
	 */
	private int currentIndex = 5;

	private AuthListener callback = new AuthorizeCallback(this);
}
