/*
 * Shows a three-page pager whose last page states the number of photos on the device and has
 * backup and skip buttons. Either button starts SlidingMenuContentActivity through
 * FragmentNavigator and sets "firstlaunch" to false in UserConfig. onCreateView builds the pages
 * and wires the pager, the three indicator dots and both buttons. The inner page-change listener
 * keeps the dots in step with the selected page and records it in lastPage.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.helper.PhotoLibrary;
import com.solrinia.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends BaseFragment implements
		View.OnClickListener {

	ViewPager viewPager = null;
	private List pageViews = null;
	ImageView firstIndicator = null;
	ImageView secondIndicator = null;
	ImageView thirdIndicator = null;

	private View rootView = null;
	/**
	 * This is the page shown before the latest change. onPageSelected compares it with the new
	 * page to tell a step forward from a step back.
	 */
	int lastPage = 0;
	/**
	 * This private field is never reassigned, so the per-user flag written in onCreateView is
	 * false.
	 */
	private boolean backupAgreed = false;// 默认为不同意自动备份
	private TextView photoCountView = null;

	@Override
	public void onClick(View v) {
		// The backup and skip buttons both leave this screen the same way. Only backup adds an
		// argument bundle, which opens the turn-backup-on page (637).
		boolean skipBackup = (v.getId() == R.id.skip_backup);
		if ((v.getId() == R.id.backup_photo) || skipBackup) {
			// Stays null for the skip button, so the launched activity gets no extras.
			Bundle arg = null;
			if (!skipBackup) {
				arg = new Bundle();
				arg.putBoolean("task_action_backup_photos", true);
			}

			FragmentNavigator.getInstance().startActivityMaybeFinish(
					getActivity(), SlidingMenuContentActivity.class, true, arg);

			// 修改默认启动标示符
			UserConfig.getInstance().putBoolean("firstlaunch", false);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root layout is inflated once and reused if the view is created again, but the three
		// pages, the adapter and all listeners are rebuilt on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_viewpager, container,
					false);
		}

		// Both backup-consent flags are written as false each time the view is created: this
		// global key here, and below the same key prefixed with the "reg_email" value.
		UserConfig.getInstance().putBoolean("agree_to_backup", false);
		LayoutInflater mLi = getActivity().getLayoutInflater();
		// Pages are inflated without a parent because the adapter adds and removes them from the
		// pager itself.
		View view = mLi.inflate(R.layout.mainactivity_flipper3, null);
		View view2 = mLi.inflate(R.layout.mainactivity_flipper4, null);
		View view3 = mLi.inflate(R.layout.mainactivity_flipper5, null);

		pageViews = new ArrayList();
		pageViews.add(view);
		pageViews.add(view2);
		pageViews.add(view3);

		// Both buttons are on the third page and share this fragment's onClick, which tells them
		// apart by view id.
		View skipButton = view3.findViewById(R.id.skip_backup);
		skipButton.setOnClickListener(this);
		View agreeButton = view3.findViewById(R.id.backup_photo);
		agreeButton.setOnClickListener(this);

		photoCountView = (TextView) view3.findViewById(R.id.photo_counts);
		// For example, with 120 photos the photo_counts format string is filled with 120 and shown
		// on the last page.
		int photoNum = PhotoLibrary.getInstance().getPhotoCount();
		AppUtils.logDebug("photoNum = " + photoNum);
		String photoCounts = AppUtils.getFormattedString(R.string.photo_counts,
				new Object[] { photoNum });
		photoCountView.setText(photoCounts);

		viewPager = (ViewPager) rootView.findViewById(R.id.guidePages);
		viewPager.setAdapter(new MyPagerAdapter(pageViews));
		// Starting on page 0 matches lastPage's initial value of 0.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		String userEmail = UserConfig.getInstance().getString("reg_email",
				null);
		UserConfig
				.getInstance()
				.putBoolean(userEmail + "agree_to_backup",
						backupAgreed);

		firstIndicator = (ImageView) rootView.findViewById(R.id.first_indicator);
		secondIndicator = (ImageView) rootView
				.findViewById(R.id.second_indicator);
		thirdIndicator = (ImageView) rootView.findViewById(R.id.third_indicator);
		// Each dot gets its own listener carrying that dot's page index: 0, 1 or 2.
		firstIndicator.setOnClickListener(new ViewPagerTabClickListener(this, 0));
		secondIndicator.setOnClickListener(new ViewPagerTabClickListener(this, 1));
		thirdIndicator.setOnClickListener(new ViewPagerTabClickListener(this, 2));

		return rootView;
	}

	@Override
	public void onResume() {
		// Hides the soft keyboard each time the screen resumes.
		AppUtils.hideSoftInput(getActivity(), rootView);
		super.onResume();
	}

	/**
	 * Serves a fixed list of prebuilt views. Each page's key object is the view itself, so nothing
	 * is created per position.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List pages;

		public MyPagerAdapter(List pages) {
			this.pages = pages;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView((View) pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			// This comparison works because instantiateItem returns the page view itself as its
			// key.
			return container == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved; onCreateView rebuilds the pages.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int page) {
			Animation translateAnim = null;
			switch (page) {
			case 0:
				firstIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_2));
				secondIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				thirdIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				if (lastPage == page + 1) {
					translateAnim = new TranslateAnimation(page + 1, page,
							0.0f, 0.0f);
				}
				break;
			case 1:
				secondIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_2));
				firstIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				thirdIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				if (lastPage == page - 1) {
					translateAnim = new TranslateAnimation(page - 1, page,
							0.0f, 0.0f);
				} else if (lastPage == page + 1) {
					translateAnim = new TranslateAnimation(page + 1, page,
							0.0f, 0.0f);
				}
				break;
			case 2:
				firstIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				thirdIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_2));
				secondIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				if (lastPage == page - 1) {
					translateAnim = new TranslateAnimation(page - 1, page,
							0.0f, 0.0f);
				} else if (lastPage == page + 1) {
					translateAnim = new TranslateAnimation(page + 1, page,
							0.0f, 0.0f);
				}
				break;
			case 3:
				thirdIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				secondIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				firstIndicator.setImageDrawable(getResources().getDrawable(
						R.drawable.a_shouye_yuandian_1));
				if (lastPage == page - 1) {
					translateAnim = new TranslateAnimation(page - 1, page,
							0.0f, 0.0f);
				} else if (lastPage == page + 1) {
					translateAnim = new TranslateAnimation(page + 1, page,
							0.0f, 0.0f);
				}
				break;
			}
			// lastPage is updated on every selection, including jumps of more than one page, which
			// build no animation.
			lastPage = page;
			if (translateAnim != null) {
				// fillAfter keeps the end position after the animation finishes; 300 is the
				// duration in milliseconds.
				translateAnim.setFillAfter(true);
				translateAnim.setDuration(300);
			}
		}
	}
}
