/*
 * Lock-screen activity. It sets `PwdValidatorFragment.mode` to "validate" before creating the
 * fragment, then places the fragment in `R.id.fragment_root`.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solrinia.R;
import com.solrinia.filemenu.FragmentNavigator;

public class ScreenSaverActivity extends BaseActivity {

	private BaseFragment lockFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_saver);
		PwdValidatorFragment.mode = "validate";
		lockFragment = new PwdValidatorFragment();
		if (null != lockFragment) {
			FragmentNavigator.getInstance().replaceFragment(this, R.id.fragment_root, lockFragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null != lockFragment) {
			if (lockFragment.onBackPressed()) {

			}
		}
		return true;
	}

}
