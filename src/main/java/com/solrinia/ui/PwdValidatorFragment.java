/*
 * Screen with four boxes for entering the lock code, whose behaviour is set by the static mode.
 * "setup" takes the code twice. "remove" and "validate" compare it with the stored code. "modify"
 * first checks the old code, then takes the new one twice. savedCode is loaded from UserConfig in
 * onCreateView, and firstEntry holds the first of two matching entries. One
 * PwdValidatorTextWatcher built with this fragment watches all four boxes. checkCode acts on a
 * four-character entry and then clears the boxes. Outside ScreenSaverActivity the page closes by
 * popping stack 3001 and swapping back; inside it, a correct "validate" finishes the activity.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ToastUtils;

public class PwdValidatorFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener{
    /**
     * Static, so it is shared by every instance and must be set before creation. Handled values
     * are setup, remove, modify and validate; any other value is logged in onCreateView, and
     * checkCode then only clears the boxes.
     */
    public static String mode = "";
	View rootView = null;	
	FragmentActivity activity = null;
	
	/**
	 * Stored code, defaulting to "". In modify mode it is set to "" once the old code matches,
	 * which switches modify to its new-code phase.
	 */
	String savedCode = "";
	
	/**
	 * First of the two entries in setup and in the new-code phase of modify. It is reset to "" on
	 * a mismatch so entry starts over.
	 */
	String firstEntry = "";	
	
	EditText digit1 = null;
	EditText digit2 = null;
	EditText digit3 = null;
	EditText digit4 = null;
	private JsonResultListener callback = null;

	/**
	 * A single watcher instance is shared by all four boxes.
	 */
	private TextWatcher textWatcher = new PwdValidatorTextWatcher(this);
	
	TextView messageText = null;
	private TextView hintText = null;
	
	Vibrator vibrator = null;
	private Button confirmButton = null;
	private RelativeLayout hintLayout = null;


	/**
	 * The next box comes from each box's nextFocusRightId set in the layout.
	 */
	final void moveFocusToNext(View view) {
		releaseFocus(view);
		takeFocus(rootView.findViewById(view.getNextFocusRightId()));
	}

	/**
	 * Pops stack 3001, and if the page below is the setup page, sets its checkbox before swapping
	 * back. Nothing happens inside ScreenSaverActivity.
	 */
	private void updateSetupCheckbox(boolean checked) {
        if (!(activity instanceof ScreenSaverActivity)) {
            BaseFragment fragment1 = PageStacks.getInstance().popFragment(3001);
            if (fragment1 instanceof PwdSetupFragment) {
                ((PwdSetupFragment)fragment1).setLockChecked(checked);
            }            
            FragmentNavigator navigator = FragmentNavigator.getInstance();
            
            navigator.removeAndShowFragment(activity, this, fragment1);    
        }
	}

	/**
	 * Focus is released before the boxes are emptied. Each setText fires the shared watcher, and
	 * focus then returns to the first box.
	 */
	final void clearDigits() {
		View focus =  activity.getCurrentFocus();
		if (focus != null) {
			releaseFocus(focus); 
		}
        digit1.setText("");
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");        
        takeFocus(digit1);
	}
			
    final void returnToPrevious() {
        if (!(activity instanceof ScreenSaverActivity)) {
            BaseFragment fragment1 = PageStacks.getInstance().popFragment(3001);
            FragmentNavigator navigator = FragmentNavigator.getInstance();
            navigator.removeAndShowFragment(activity, this, fragment1);     
        }
    }

    // Handles a complete four-digit entry according to the current mode.
    final void checkCode() {
        // Joins the trimmed text of the four boxes. With one box empty the length is 3; with two
        // characters in one box it is 5. Both cases are logged and return before clearDigits runs.
        String code = new StringBuilder().append(digit1.getText().toString().trim())
                                         .append(digit2.getText().toString().trim())
                                         .append(digit3.getText().toString().trim())
                                         .append(digit4.getText().toString().trim()).toString();
        if (code.length() != 4) {
            FileLogger.error("PwdValidatorFragment", "checkPuk only accept string length equals 4!");
            return;
        }

        if ("setup".equals(mode)) {
            // First entry: stored, and the user is prompted to enter it again.
            if (AppUtils.isEmpty(firstEntry)) {
                firstEntry = code;
                messageText.setText(R.string.msg_input_password);
            }
            else if (firstEntry.equals(code)) {
                UserConfig.getInstance().putString("KEY_FIELD_LOCK_CODE", code);
                AppUtils.hideSoftInput(activity, digit4);
                ToastUtils.showToast(R.string.msg_password_set);
                updateSetupCheckbox(true);
            }
            else {
                // Mismatch: vibrates for 500 ms and forgets the first entry, so the next code
                // counts as a new first entry.
                vibrator.vibrate(500L);
                messageText.setText(R.string.msg_password_mismatch);
                firstEntry = "";
            }
        }
        else if ("remove".equals(mode)) {
            // If nothing is stored, savedCode is "", which a four-character code never equals, so
            // removal cannot succeed.
            if (code.equals(savedCode)) {
                UserConfig.getInstance().remove("KEY_FIELD_LOCK_CODE");
                AppUtils.hideSoftInput(activity, digit4);
                ToastUtils.showToast(R.string.msg_password_removed);
                updateSetupCheckbox(false);
            }
            else {
                vibrator.vibrate(500L);
                messageText.setText(R.string.msg_password_wrong);
            }
        }
        else if ("modify".equals(mode)) {
            // Example with 1234 stored: entering 1234 empties savedCode, 5678 becomes firstEntry,
            // and a second 5678 saves it. A different second code resets firstEntry.
            if (!AppUtils.isEmpty(savedCode)) {
                if (code.equals(savedCode)) {
                    savedCode = "";
                    messageText.setText(R.string.msg_input_password);
                }
                else {
                    vibrator.vibrate(500L);
                    messageText.setText(R.string.msg_password_wrong);
                }
            }
            else if (AppUtils.isEmpty(firstEntry)) {
                firstEntry = code;
                messageText.setText(R.string.msg_input_password);
            }
            else if (firstEntry.equals(code)) {
                UserConfig.getInstance().putString("KEY_FIELD_LOCK_CODE", code);
                AppUtils.hideSoftInput(activity, digit4);
                ToastUtils.showToast(R.string.msg_password_set);
                updateSetupCheckbox(true);
            }
            else {
                vibrator.vibrate(500L);
                messageText.setText(R.string.msg_password_mismatch);
                firstEntry = "";
            }
        }
        else if ("validate".equals(mode)) {
            // On a match, a screen-saver host is finished; otherwise the page pops back to the
            // previous page.
            if (code.equals(savedCode)) {
                AppUtils.hideSoftInput(activity, digit4);
                if (activity instanceof ScreenSaverActivity) {
                    activity.finish();
                }
                else {
                    returnToPrevious();
                }
            }
            else {
                vibrator.vibrate(500L);
                messageText.setText(R.string.msg_password_wrong);
            }
        }
        // Runs for every mode once the length check has passed, including after a success that is
        // already closing the page.
        clearDigits();
    }
    

	@Override
	public void onClick(View view) {
	    
	    if (view.getId() == R.id.back_button) {	   
	         returnToPrevious();
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {        
	    
        // Captured once per view creation and used for focus, vibration and navigation. The
        // listener cast is skipped for ScreenSaverActivity.
        this.activity = getActivity();
	    if (!(activity instanceof ScreenSaverActivity)) {	        
	        this.callback = (JsonResultListener)getActivity();
	    }    

		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_password_validator, container, false);			
		}
		
		// Despite the field name, this is the back button; onClick returns to the previous page
		// through it.
		confirmButton = (Button)rootView.findViewById(R.id.back_button);
		confirmButton.setOnClickListener(this);
		
		this.hintLayout = (RelativeLayout)rootView.findViewById(R.id.non_llop_canvas_transparent_view);
		this.hintText = (TextView)rootView.findViewById(R.id.title_text);
		// The title bar is hidden only for "validate". "modify" gets its own title and every other
		// mode gets the lock title.
		if (mode.equals("modify")) {
		    hintLayout.setVisibility(View.VISIBLE);
            hintText.setText(R.string.menu_text_modify_password);
		}
		else if (mode.equals("validate")) {
		    hintLayout.setVisibility(View.GONE);
		}
		else {
		    hintLayout.setVisibility(View.VISIBLE);
		    hintText.setText(R.string.menu_text_lock_password);
		}		
		
		activity.getIntent();
		FileLogger.info("PwdValidatorFragment", "onCreate mFrom " + mode + " " + this);		
	
		// Reloaded on each view creation, with "" when no code is stored.
		this.savedCode = UserConfig.getInstance().getString("KEY_FIELD_LOCK_CODE", "");       
		this.vibrator = (Vibrator)activity.getSystemService(activity.VIBRATOR_SERVICE); 

        
		this.messageText = (TextView)rootView.findViewById(R.id.message);		
		
		if (mode == null) {
		    FileLogger.error("PwdValidatorFragment", "ForWhat must be specified!");
		}
		
		// Sets the first prompt per mode; "modify" and "remove" both start by asking for the old
		// code.
		if("setup".equals(mode))
		{
		    messageText.setText(R.string.msg_input_password);
            
		}
        else if("modify".equals(mode))
        {
            messageText.setText(R.string.msg_input_old_password);                    
        }        
		else if("validate".equals(mode))
		{
			messageText.setText(R.string.msg_validate_password);                
		}	
        else if("remove".equals(mode))
        {
            messageText.setText(R.string.msg_input_old_password);                
        }   
		else
		{	
            FileLogger.warn("PwdValidatorFragment", "Unsupported mForWhat " + mode);
		}
		
        this.digit1 = (EditText) rootView.findViewById(R.id.pwd_digit1);
        this.digit2 = (EditText) rootView.findViewById(R.id.pwd_digit2);
        this.digit3 = (EditText) rootView.findViewById(R.id.pwd_digit3);
        this.digit4 = (EditText) rootView.findViewById(R.id.pwd_digit4);
		
        digit1.addTextChangedListener(textWatcher);
        digit2.addTextChangedListener(textWatcher);
        digit3.addTextChangedListener(textWatcher);
        digit4.addTextChangedListener(textWatcher);
        
        digit1.setOnFocusChangeListener(this);
        digit2.setOnFocusChangeListener(this);
        digit3.setOnFocusChangeListener(this);
        digit4.setOnFocusChangeListener(this);        
        
        // Masks each digit as it is typed.
        digit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        digit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        digit3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        digit4.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		return rootView;
	}
	
    @Override
    public void onDestroyView() {        
        super.onDestroyView();
    }   
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, redirects it to the first empty box based on how many characters are
        // entered; for example, 2 characters send focus to digit3. With 4 characters no branch
        // matches and focus stays. The count assumes the boxes are filled in order.
        if (hasFocus) {
        	String code = new StringBuilder().append(digit1.getText().toString().trim())
        			                         .append(digit2.getText().toString().trim())
        			                         .append(digit3.getText().toString().trim())
        			                         .append(digit4.getText().toString().trim()).toString();
        	
        	int numberCount = code.length();        	
    		View focus =  activity.getCurrentFocus(); 
       	    if (numberCount == 0) {    	    	
    			// Focus moves only when it is on a different box than the target.
    			if (!digit1.equals(focus)) {
    				releaseFocus(focus); 
    				takeFocus(digit1);
    			}
    		}    		
    		else if (numberCount == 1) {
    			if (!digit2.equals(focus)) {  
    				releaseFocus(focus);
    				takeFocus(digit2);
    			}   			
    		} 
    		else if (numberCount == 2) {
    			if (!digit3.equals(focus)) {   
    				releaseFocus(focus);
    				takeFocus(digit3);
    			}   			
    		} 
    		else if (numberCount == 3) {           
    			if (!digit4.equals(focus)) {
    				releaseFocus(focus);
    				takeFocus(digit4);
    			}   			
    		} 
        }   
    }    
    
    
	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts from empty boxes with the keyboard hidden, including on return from
		// another app.
		clearDigits();
		AppUtils.hideSoftInput(this.activity, digit1);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}



	@Override
	public void onStop() {
		super.onStop();
	}		
}
