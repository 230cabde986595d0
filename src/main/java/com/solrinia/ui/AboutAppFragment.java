package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;

/**
 * About page, kept on page stack 3001.
 */
public class AboutAppFragment extends BaseFragment implements View.OnClickListener {
    /*关于我们页面*/
	private View rootView = null;
	private RelativeLayout browserRow = null;
	private TextView versionText = null;
	private Button backButton = null;
	public void onClick(final View view) {
		if(view == browserRow) {
			JSONObject json = new JSONObject();
			json.put("KEY_BROWSER_URL", "https://files.example/agree");
			// The title is passed as a string resource id, not as text.
			json.put("key_title", R.string.title_eula_activity);
	        BrowserFragment browserFragment = new BrowserFragment();
	        browserFragment.loadArguments(json);
	        // Pushed onto stack 3001 before it is shown, so the back button can pop it.
	        PageStacks.getInstance().pushFragment(browserFragment, 3001);
	        FragmentNavigator.getInstance().hideAndAddFragment(getActivity(), getId(), this, browserFragment);
		}else if (view.getId() == R.id.button_back) {
			// Pops only when something lies below the top of stack 3001. With a single entry, back
			// does nothing.
			if (PageStacks.getInstance().getFragmentCount(3001) > 1) {
				BaseFragment go = PageStacks.getInstance().popFragment(3001);
				FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, go);
			}
		}
	}

	 public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	 }
	        
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused across calls. On reuse it is first detached from its old
		// parent, because a view can have only one parent.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.about_us_layout, container, false);
			versionText = (TextView) rootView.findViewById(R.id.text_version);
			versionText.setText(SolriniaApplication.versionName + " / " + SolriniaApplication.versionCode);
			browserRow = (RelativeLayout) rootView.findViewById(R.id.row_eula);
			browserRow.setOnClickListener(this);
			backButton = (Button) rootView.findViewById(R.id.button_back);
			backButton.setOnClickListener(this);
		} else {
	        ViewParent parent = rootView.getParent();
	        if (parent instanceof ViewGroup) {
	            ViewGroup p = (ViewGroup) parent;
	            p.removeView(rootView);
	        }
		}
		return rootView;
	 }
}
