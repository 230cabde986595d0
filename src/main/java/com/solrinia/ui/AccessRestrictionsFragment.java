package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.view.MessagePopup;

/**
 * Shows the access restriction rows for a public link. Each row opens a subpage with linkInfo,
 * through menuActivity.
 */
public class AccessRestrictionsFragment extends SubLinkFragment implements View.OnClickListener {
	
	// row UI elements
	private RelativeLayout publicLinkRow, passwordRow, expireRow, downloadRow, uploadRow;
	View publicLinkDetail, passwordDetail, expireDetail, downloadDetail, uploadDetail;
	
	private View rootView;
	private JSONObject linkInfo;
	
	/**
	 * Sent as an empty message when a link exists.
	 */
	private final int noMessageId = -10001;
    private SlidingMenuContentActivity menuActivity = null;
	private TextView titleText = null;
	private Button backButton = null;
	private JsonResultListener listener = null;
	
	@Override
	public final void loadArguments(JSONObject bundle) {
		if (bundle != null) {
			this.linkInfo = bundle;
		}
		super.loadArguments(linkInfo);
	}
	
	public AccessRestrictionsFragment() {
		super();
	}
	
	/*显示数据更新消息*/
	Handler messageHandler = new AccessRestrictionsHandler(this);
	
	@Override
	public final boolean onBackPressed() {
	    // Returns to the fragment popped from stack 3000. linkInfo is cleared, so a later null
	    // loadArguments finds nothing to keep.
	    FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, PageStacks.getInstance().popFragment(3000));
	    linkInfo = null;
        return true;
    }
	
	public void onClick(View v) {
		if(v.getId() == R.id.button_back){
			onBackPressed();
		} else if (v.getId() == R.id.row_password) {		// show expiry date page
            menuActivity.showFragmentWithParent(614, linkInfo, this);
        } else if (v.getId() == R.id.row_expire) {			// show password page
            menuActivity.showFragmentWithParent(615, linkInfo, this);
        } else if (v.getId() == R.id.row_download) {		// show question and answer page
            menuActivity.showFragmentWithParent(616, linkInfo, this);
        } else if (v.getId() == R.id.row_upload) {			// show download limit page
            menuActivity.showFragmentWithParent(617, linkInfo, this);
        } else if (v.getId() == R.id.row_public_link) {		// delete public link
        	// This status text is made visible in onCreateView only when getLink() is null, so a
        	// visible status means there is no link to delete.
        	if (publicLinkDetail.isShown()) {
        		// if no link, do nothing
        	} else {
        		// delete public link
	            final AccessRestrictionsClearRunnable clear = new AccessRestrictionsClearRunnable(this);
	            MessagePopup.getInstance().showMessage(R.string.wait_please_message);
	            ThreadPoolManager.getInstance().execute(clear);
	            
	            // Change the link status
	            BaseFragment previous = PageStacks.getInstance().popFragment(3000);
	            if (previous instanceof PublicLinkFragment) {
	            	PublicLinkFragment linkFragment = (PublicLinkFragment)previous;
	            	linkFragment.setStatusText(R.string.no_active_link);
	            }
	            FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, previous);
        	}
        }
	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated again on every call, unlike the fragments that cache rootView.
		rootView = inflater.inflate(R.layout.public_link_access_restrictions_layout, container, false);
		publicLinkRow = (RelativeLayout) rootView.findViewById(R.id.row_public_link);
		publicLinkRow.setOnClickListener(this);
		publicLinkDetail = rootView.findViewById(R.id.text_public_link_status);
		passwordRow = (RelativeLayout) rootView.findViewById(R.id.row_password);
		passwordRow.setOnClickListener(this);
		passwordDetail = rootView.findViewById(R.id.text_password_status);
		expireRow = (RelativeLayout) rootView.findViewById(R.id.row_expire);
		expireRow.setOnClickListener(this);
		expireDetail = rootView.findViewById(R.id.text_expire_status);
		downloadRow = (RelativeLayout) rootView.findViewById(R.id.row_download);
		downloadRow.setOnClickListener(this);
		downloadDetail = rootView.findViewById(R.id.text_download_status);
		uploadRow = (RelativeLayout) rootView.findViewById(R.id.row_upload);
		uploadRow.setOnClickListener(this);
		uploadDetail = rootView.findViewById(R.id.text_upload_status);
		
		titleText = (TextView) rootView.findViewById(R.id.title_text_view);
        titleText.setText(R.string.detail_title_access_restrictions);
        backButton = (Button) rootView.findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        
        // menuActivity is set only when the host is a SlidingMenuContentActivity.
        if (getActivity() instanceof SlidingMenuContentActivity) {
            menuActivity = (SlidingMenuContentActivity)getActivity();
        }
        // If the host is not a JsonResultListener, the cast failure is caught and listener stays
        // null.
        try {
            listener = (JsonResultListener)getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		// With a link, the handler is asked to refresh; without one, the no-link status is shown.
		if (getLink() != null) {
			messageHandler.sendEmptyMessage(noMessageId);
		} else {
			publicLinkDetail.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

}
