/*
 * Inflates the password-reset layout on each onCreateView and keeps its root view in a field;
 * there is no other behaviour.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrinia.R;

public class PwdResetFragment extends Fragment {

    private View rootView = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        
        return this.rootView;
    }    
}
