/*
 * Lets the user choose upload quality: original, compressed or low, stored as 0, 1 or 2 under
 * key_upload_quality. Each option row writes its value and moves the check mark to itself. The
 * back button pops the page below from stack 3001 and shows it in place of this one.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.FragmentNavigator;

public class UploadQualityFragment extends BaseFragment implements View.OnClickListener {

	private View rootView = null;
	private Button backButton = null;
	private View originalOption;
	private View originalCheck;
	private View compressedOption;
	private View compressedCheck;
	private View lowOption;
	private View lowCheck;
	
	@Override
	public void onClick(View view) {
		// Stays -1 for the back button and any other view, so nothing is written.
		int quality = -1;
		if (view.getId() == R.id.original_option) {
			quality = 0;
		} else if (view.getId() == R.id.compressed_option) {
			quality = 1;
		} else if (view.getId() == R.id.low_option) {
			quality = 2;
		} else if (view.getId() == R.id.btn_back_menu){
			
			// Goes back only when stack 3001 holds more than one fragment; otherwise the press
			// does nothing.
			if (PageStacks.getInstance().getFragmentCount(3001) > 1) {
				BaseFragment setFragment = PageStacks.getInstance().popFragment(3001);
				FragmentNavigator.getInstance().removeAndShowFragment(this.getActivity(), this, setFragment);
			}
		}
		
		if (quality != -1) {
			UserConfig.getInstance().putInt(
	                "key_upload_quality", quality);
			updateQualityChecks(quality);
		}
	}

	/**
	 * Hides all three checks first, so exactly one is visible for 0, 1 or 2 and none for any other
	 * value.
	 */
	private void updateQualityChecks(int quality) {
		originalCheck.setVisibility(View.GONE);
		compressedCheck.setVisibility(View.GONE);
		lowCheck.setVisibility(View.GONE);
		
		if (quality == 0) {
			originalCheck.setVisibility(View.VISIBLE);
		} else if (quality == 1) {
			compressedCheck.setVisibility(View.VISIBLE);
		} else if (quality == 2) {
			lowCheck.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.upload_quality, container, false);
			originalOption = rootView.findViewById(R.id.original_option);
			originalOption.setOnClickListener(this);
			originalCheck = rootView.findViewById(R.id.original_check);
			compressedOption = rootView.findViewById(R.id.compressed_option);
			compressedOption.setOnClickListener(this);
			compressedCheck = rootView.findViewById(R.id.compressed_check);
			lowOption = rootView.findViewById(R.id.low_option);
			lowOption.setOnClickListener(this);
			lowCheck = rootView.findViewById(R.id.low_check);
			
			backButton = (Button) rootView.findViewById(R.id.btn_back_menu);
			backButton.setOnClickListener(this);
		}
		
		// Read on every view creation, so a reused view shows the stored setting.
		int quality = UserConfig.getInstance().getInt("key_upload_quality");
		updateQualityChecks(quality);
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	}

}
