/*
 * A pop-up activity that shows settings and account screens inside panel_layout, with the
 * container set to 45% of screen width. onJsonResult maps action codes to a fragment, a title and
 * button visibility, pushes most of them onto BackStack stack 1001 or 1002, and swaps the fragment
 * into the panel. The back button and the title action button both go through applyOrientation,
 * which pops from those stacks or finishes the activity. Layout passes of the container are
 * counted so that PopUpActivityHandler gets layoutMessage on the first layout and again on the
 * second pass after each fragment change. An int extra named popFragmentType, if present and not
 * -1, is fed into onJsonResult at creation.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.BackStack;
import com.solrinia.filemenu.AnimationManager;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;

public class PopUpActivity extends BaseActivity implements OnClickListener, OnGlobalLayoutListener,
		JsonResultListener {
	private Button backButton = null;
	private Button actionButton = null;
	private TextView titleView = null;
	private RelativeLayout footerLayout = null;

	View contentContainer = null;
	private View overlayView = null;
	RelativeLayout panelLayout = null;
	ViewGroup.LayoutParams contentLayoutParams = null;
	private Boolean firstLayout = true;

	/**
	 * margin is 10% of screen height, so a 1920-pixel screen gives 192.
	 */
	int threshold = 10;
	int margin = (int) (SolriniaApplication.screenHeight * 0.1);

	/**
	 * Reset to 0 whenever a fragment is chosen; onGlobalLayout posts a message when it equals 1.
	 */
	private int layoutPassCount = 0;
	private final int layoutMessage = -10001;

	private BaseFragment currentFragment = null;

	private Handler bgHandler = null;

	private Handler messageHandler = new PopUpActivityHandler(this);

	/**
	 * 获取当前需要显示的fragment
	 */
	private void applyOrientation() {
		// A stack is popped only when it holds more than one entry, so its bottom fragment is
		// never removed. Stack 1001 is checked before 1002. When neither holds two or more, the
		// activity finishes. Popping only updates currentFragment, the close icon and the pass
		// count here.
		currentFragment = null;
		if (BackStack.getInstance().getStackSize(1001) > 1) {
			layoutPassCount = 0;
			currentFragment = BackStack.getInstance().popFragment(1001);
			if (currentFragment instanceof SettingsFragment) {
				backButton.setBackgroundResource(R.drawable.setting_icon_close_selector);
			}
		} else if (BackStack.getInstance().getStackSize(1002) > 1) {
			layoutPassCount = 0;
			currentFragment = BackStack.getInstance().popFragment(1002);
			if (currentFragment instanceof MyAccountFragment) {
				backButton.setBackgroundResource(R.drawable.setting_icon_close_selector);
			}
		} else {
			finish();
		}

	}

	@Override
	public final void onJsonResult(int act, JSONObject json) {

		// -1 is ignored. Every other code clears currentFragment first, so an unknown code leaves
		// it null and the panel is not replaced.
		switch (act) {
		case -1:
			break;
		default:
			currentFragment = null;
			// 601 and 600 open root screens. Both stacks are cleared so back from the root closes
			// the pop-up, the close icon is shown, and the new root is pushed.
			if (act == 601) {
				actionButton.setVisibility(View.GONE);
				footerLayout.setVisibility(View.GONE);
				BackStack.getInstance().clearStack(1001);
				BackStack.getInstance()
						.clearStack(1002);
				backButton.setBackgroundResource(R.drawable.setting_icon_close_selector);
				backButton.setOnClickListener(this);
				titleView.setText(R.string.text_setting);
				currentFragment = new SettingsFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);
			} else if (act == 600) {
				actionButton.setVisibility(View.GONE);
				footerLayout.setVisibility(View.GONE);
				BackStack.getInstance().clearStack(1001);
				BackStack.getInstance()
						.clearStack(1002);
				backButton.setBackgroundResource(R.drawable.setting_icon_close_selector);
				backButton.setOnClickListener(this);
				titleView.setText(R.string.account_and_security);
				currentFragment = new MyAccountFragment();
				BackStack.getInstance().pushFragment(1002,
						currentFragment);
			} else if (act == 602) {
				// Sub-screens show the back arrow instead of the close icon.
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.text_basic_info);
				currentFragment = new BasicInfoFragment();
				BackStack.getInstance().pushFragment(1002,
						currentFragment);
			} else if (act == 603) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.space_usage);
				currentFragment = new SpaceUsageFragment();
				BackStack.getInstance().pushFragment(1002,
						currentFragment);
			} else if (act == 604) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.upload_quality);
				currentFragment = new UploadQualityFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);
			}

			else if (act == 605) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				footerLayout.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.auto_sync_photos_description_label);
				currentFragment = new AutoSyncAlbumDescriptionFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);

			} else if (act == 607) {
				backButton.setVisibility(View.VISIBLE);
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.auto_sync_photos_description_label);
				currentFragment = new TurnOffAutoSyncAlbumFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);

			} else if (act == 608) {
				footerLayout.setVisibility(View.GONE);
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				titleView.setText(R.string.preloading_picture);
				currentFragment = new PreloadingPictureFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);
			} else if (act == 609) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.display_language);
				currentFragment = new InterfaceLanguageFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);
			}

			else if (act == 610) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				footerLayout.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.action_done);
				titleView.setText(R.string.nickname);
				currentFragment = new AliasFragment();
				BackStack.getInstance().pushFragment(1002,
						currentFragment);
			} else if (act == 613) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.encryption_setting);
				// Codes 613 to 617 replace the panel but push nothing onto BackStack, so
				// applyOrientation cannot come back to these screens.
				currentFragment = new AccessRestrictionsFragment();
			} else if (act == 614) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.action_done);
				titleView.setText(R.string.encryption_always_available);
				currentFragment = new SetExpiredDateFragment();
			} else if (act == 615) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.action_done);
				titleView.setText(R.string.access_password);
				currentFragment = new SetAccessPasswordFragment();
			} else if (act == 616) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.action_done);
				titleView.setText(R.string.encryption_question_answer);
				currentFragment = new SetQuestionAndAnswerFragment();
			} else if (act == 617) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.action_done);
				titleView.setText(R.string.encryption_download_limit);
				currentFragment = new SetDownloadTimeLimitFragment();
			} else if (act == 618) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				// 618 sets no title, so the previous title stays.
				currentFragment = new SNSFragment();
				BackStack.getInstance().pushFragment(1002,
						currentFragment);
			} else if (act == 619) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.change_password);
				currentFragment = new PwdSetupFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);
			} else if (act == 620) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.remote_encrypt_dialog_title);
				currentFragment = new PwdValidatorFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);
			} else if (act == 632) {
				backButton.setBackgroundResource(R.drawable.back_btn_default_selector);
				actionButton.setVisibility(View.GONE);
				titleView.setText(R.string.about_solrinia);
				currentFragment = new AboutAppFragment();
				BackStack.getInstance().pushFragment(1001,
						currentFragment);

			} else if (act == 636) {
				// 636 is the only code that uses the JSON payload; it goes to the browser
				// fragment's loadArguments.
				BrowserFragment dialogFragment = new BrowserFragment();
				dialogFragment.loadArguments(json);
				currentFragment = dialogFragment;
				BackStack.getInstance().pushFragment(1001,
						currentFragment);
			}

			if (currentFragment != null) {
				// Resetting the count means the second layout pass after this swap reaches 1 and
				// posts layoutMessage again.
				layoutPassCount = 0;
				FragmentNavigator.replaceFragment(this, R.id.panel_layout, currentFragment);
			}

			break;
		}

	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The pop-up entry animation starts once the window is attached.
		AnimationManager.getInstance().startPopupAnim(contentContainer);
	}

	@Override
	public void onBackPressed() {
		// The current fragment gets first chance; if it handles back and returns true, the
		// activity does not navigate.
		if (currentFragment == null || !currentFragment.handleBackPressed()) {
			applyOrientation();
		}
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// The back button and the title action button both lead to applyOrientation; clicks on
		// other views, including the overlay, do nothing.
		if (vid == R.id.back_btn) {
			applyOrientation();
		} else if (vid == R.id.title_bar_action) {
			applyOrientation();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pop_up);

		contentContainer = findViewById(R.id.container_with_border_shadow);

		overlayView = findViewById(R.id.overlay_view);
		overlayView.setOnClickListener(this);

		contentLayoutParams = contentContainer.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives a 486-pixel container.
		contentLayoutParams.width = (int) (SolriniaApplication.screenWidth * 0.45f);
		contentContainer.setLayoutParams(contentLayoutParams);
		// Registers this activity so onGlobalLayout runs on every layout pass of the container.
		contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

		actionButton = (Button) findViewById(R.id.title_bar_action);
		actionButton.setText(R.string.text_close);
		actionButton.setOnClickListener(this);
		actionButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.title_bar_tv);
		titleView.setText(R.string.menu_label_settings);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		footerLayout = (RelativeLayout) findViewById(R.id.partial_footer);
		panelLayout = (RelativeLayout) findViewById(R.id.panel_layout);

		Intent intent = this.getIntent();
		if (intent.hasExtra("popFragmentType")) {
			int type = intent.getIntExtra("popFragmentType", -1);
			if (type != -1) {
				onJsonResult(type, null);
			}
		}
	}

	@Override
	public void onGlobalLayout() {
		// Trace: onCreate may call onJsonResult, which sets the count to 0. The first pass sends a
		// message because firstLayout is true, and the count becomes 1. The next pass sees 1,
		// sends again, and the count becomes 2. Later passes send nothing until a fragment change
		// resets the count.
		if (firstLayout) {
			firstLayout = false;
			messageHandler.sendEmptyMessage(layoutMessage);
		} else if (layoutPassCount == 1) {
			messageHandler.sendEmptyMessage(layoutMessage);
		}
		layoutPassCount++;
	}
}
