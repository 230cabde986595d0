package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.view.MessagePopup;

/**
 * Hosts the account pages on stack 3002, with MyAccountFragment at the bottom.
 */
public class AccountActivity extends BaseActivity implements JsonResultListener {

	private MyAccountFragment accountFragment = null;

	@Override
	public final void onJsonResult(final int action, final JSONObject result) {
	        BaseFragment fragment = null;
	        switch (action) {
	        case 602:
	            fragment = new BasicInfoFragment();
	            break;
	        case 618:
	            fragment = new SNSFragment();
	            break;
	        case 603:
	            fragment = new SpaceUsageFragment();
	            break;
	        default:
	            break;
	        }
	        
		// accountFragment stays null until onCreate has run.
		if (fragment != null && accountFragment != null) {
            PageStacks.getInstance().pushFragment(fragment, 3002);
            FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.activity_content_fragment, accountFragment, fragment);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_detail_activity);
		accountFragment = new MyAccountFragment();
        FragmentNavigator.getInstance().addFragment(this, R.id.activity_content_fragment,accountFragment);
        PageStacks.getInstance().pushFragment(accountFragment, 3002);
	}
	
	/**
	 * Only an SNSFragment on top of stack 3002 gets activity results, as in
	 * SlidingMenuContentActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BaseFragment fragment = PageStacks.getInstance().peekFragment(3002);
		if (fragment instanceof SNSFragment) {
			fragment.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Cleared so that stack 3002 keeps no fragments of a destroyed activity.
		PageStacks.getInstance().clearStack(3002);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MessagePopup.getInstance().hide();	
			if (PageStacks.getInstance().getFragmentCount(3002) > 1) {
				// Peek comes before pop: hide is the current top, and show is what popFragment
				// returns.
				final BaseFragment hide = PageStacks.getInstance().peekFragment(3002);
				final BaseFragment show = PageStacks.getInstance().popFragment(3002);
				FragmentNavigator.getInstance().removeAndShowFragment(this, hide, show);
			} else if (PageStacks.getInstance().getFragmentCount(3002) == 1) {
				finish();
			}
		} else {
			result = false;
		}
		return result;
	}
}
