/*
 * Settings page for the app lock code that UserConfig stores under KEY_FIELD_LOCK_CODE. The lock
 * row opens PwdValidatorFragment in "setup" mode when no code is stored and in "remove" mode when
 * one is. The modify row opens it in "modify" mode, but only when a code exists. The mode is
 * passed through the validator's static field, so it is set before each validator is created. Each
 * validator is pushed on page stack 3001 and added while this page stays hidden. The checkbox and
 * the modify row's clickability are resynced from the stored code on view creation, resume and
 * unhide.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.utils.AppUtils;

public class PwdSetupFragment extends BaseFragment implements View.OnClickListener {
    private View rootView = null;
    private RelativeLayout lockSetupLayout = null;
    private RelativeLayout modifyLayout = null;
    private JsonResultListener callback = null;
    private CheckBox lockCheckBox = null;
    private Button backButton = null;


    /**
     * When the stored code is empty, the box is unchecked and the modify row is made unclickable;
     * otherwise the box is checked and the row is clickable.
     */
    private void updateLockState() {
        String lockCode = UserConfig.getInstance().getString("KEY_FIELD_LOCK_CODE", null);
        if (AppUtils.isEmpty(lockCode)) {
            lockCheckBox.setChecked(false);
            // Must run after setOnClickListener in onCreateView, because setting a click listener
            // makes a View clickable again.
            modifyLayout.setClickable(false);
            
        } else {
            lockCheckBox.setChecked(true);
            modifyLayout.setClickable(true);
        }
    }

    /**
     * Called by the validator after a successful setup, modify or remove. The null check covers a
     * call made before this page has a view.
     */
    public final void setLockChecked(boolean checked) {
        if (lockCheckBox != null) {
            lockCheckBox.setChecked(checked);
        }
    }

    @Override
    public void onClick(View view) {
        // Re-read on each click, so a code changed by the validator is seen at once.
        String lockCode = UserConfig.getInstance().getString("KEY_FIELD_LOCK_CODE", null);
        if (view == lockSetupLayout) {
            if (AppUtils.isEmpty(lockCode)) {
                // The static mode must be set before the validator is created, because it reads
                // the mode in onCreateView.
                PwdValidatorFragment.mode = "setup";
                BaseFragment fragment = new PwdValidatorFragment();
                // Pushing onto stack 3001 lets the validator pop back to this page when it closes.
                PageStacks.getInstance().pushFragment(fragment, 3001);
                FragmentNavigator navigator = FragmentNavigator.getInstance();
                
                // This page is hidden, not removed, so onHiddenChanged refreshes it when the
                // validator closes.
                navigator.hideAndAddFragment(getActivity(), getId(),  this, fragment);              
            } 
            else {                   
                PwdValidatorFragment.mode = "remove";
                BaseFragment fragment = new PwdValidatorFragment();
                PageStacks.getInstance().pushFragment(fragment, 3001);
                FragmentNavigator navigator = FragmentNavigator.getInstance();
                
                navigator.hideAndAddFragment(getActivity(), getId(),  this, fragment);                 
            }

        } else if (view == modifyLayout) {
            // Without a stored code a tap on modify does nothing, even if the row is still
            // clickable.
            if (!AppUtils.isEmpty(lockCode)) {                
                PwdValidatorFragment.mode = "modify";
                BaseFragment fragment = new PwdValidatorFragment();
                PageStacks.getInstance().pushFragment(fragment, 3001);
                FragmentNavigator navigator = FragmentNavigator.getInstance();
                
                navigator.hideAndAddFragment(getActivity(), getId(),  this, fragment);                 
            }
        }
        else if (view.getId() == R.id.back_button) {
             
            // Pops only when stack 3001 holds more than one page; with a count of 1, back does
            // nothing here.
            if (PageStacks.getInstance().getFragmentCount(3001) > 1) {
                BaseFragment fragment1 = PageStacks.getInstance().popFragment(3001);
                FragmentNavigator navigator = FragmentNavigator.getInstance();
                navigator.removeAndShowFragment(getActivity(), this, fragment1);              
            }    
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused, but the listeners and view fields are rebound on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_password_setup, container, false);
        }

        lockSetupLayout = (RelativeLayout) rootView.findViewById(R.id.lockSetupLayout);
        lockSetupLayout.setOnClickListener(this);

        modifyLayout = (RelativeLayout) rootView.findViewById(R.id.modifyPasswordLayout);
        modifyLayout.setOnClickListener(this);

        backButton = (Button)rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        
        lockCheckBox = (CheckBox) rootView.findViewById(R.id.lockCheckBox);
        callback = (JsonResultListener) getActivity();

        updateLockState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Refreshes the state before calling super.onResume.
        updateLockState();
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Shown again when the validator page closes, which onResume does not cover.
        if (!hidden) {
            updateLockState();
        }
        super.onHiddenChanged(hidden);
    }



}
