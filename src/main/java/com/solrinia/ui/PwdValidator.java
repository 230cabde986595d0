/*
 * Runs a four-box code entry screen that sets, changes, removes or checks the lock code kept in
 * the app's shared preferences. Each box holds one character. A focus handler sends focus to the
 * first empty box, and the delete key clears and focuses the box to the left. checkPuk joins the
 * four boxes and, once it has exactly four characters, applies the step for the current flow. It
 * then clears the boxes for the next try. A new code must be typed twice, and the first entry is
 * held until the second one arrives.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.SolriniaApplication;

/**
 * Four one-character boxes for a four-character code stored under "KEY_FIELD_LOCK_CODE" in
 * preferences, the key the lock screen reads. The "forwhat" extra picks the flow: "setup",
 * "modify", "remove" or "validate". Success sets result 716, and backing out of "validate" sets
 * 715.
 */
public class PwdValidator extends BaseActivity implements View.OnFocusChangeListener {

    private EditText puk1Edit;
    EditText puk4Edit;
    private EditText puk2Edit;
    private EditText puk3Edit;
    private TextView titleView;
    private TextView messageView;
    /**
     * Stored code loaded in onCreate, "" when none is saved. In "modify" it is cleared once the
     * old code is confirmed, which moves that flow on to choosing the new code.
     */
    private String oldPuk = "";
    /**
     * First entry of a new code in "setup" and "modify". "" means the first entry is still
     * expected, and a mismatch on the second entry resets it to "".
     */
    private String firstPuk = "";
    /**
     * Flow name from the "forwhat" extra. It can become null in onCreate, which is why finish,
     * onDestroy and onBackPressed check for null.
     */
    private String forWhat = "";
    /**
     * Counts live "validate" screens across instances. It rises in onCreate and falls in finish,
     * or in onDestroy for a screen destroyed without finish(), as on a configuration change. A
     * second instance raises it to 2, and its own finish() brings it back to 1.
     */
    private static int activeCount = 0;
    private Vibrator vibrator;
    private TextWatcher pukWatcher = new PukTextWatcher(this);

    /**
     * Clears v's focus and moves focus to the view named by v's next-focus-right id, using the
     * clearFocus and requestFocus helpers. It is not called within this class.
     */
    final void focusRight(View v) {
        clearFocus(v);
        View right = findViewById(v.getNextFocusRightId());
        FileLogger.debug("PUKValidate", "right view " + right);
        requestFocus(right);
    }

    private void focusLeft(View v) {
        clearFocus(v);
        View left = findViewById(v.getNextFocusLeftId());
        FileLogger.debug("PUKValidate", "left view " + left);
        requestFocus(left);
    }

    /**
     * Concatenates the trimmed text of the four boxes. A length other than 4 only logs a warning,
     * so partial entry is ignored and the boxes keep their text. With four characters the branch
     * depends on forWhat. For example, in "setup" a first "1234" is kept in firstPuk and the title
     * asks for it again. A second "1234" then saves the code and finishes with 716, while "1235"
     * vibrates and starts over from the first entry.
     */
    final void checkPuk() {
        String temp = puk1Edit.getText().toString().trim()
                + puk2Edit.getText().toString().trim()
                + puk3Edit.getText().toString().trim()
                + puk4Edit.getText().toString().trim();
        if (temp.length() != 4) {
            FileLogger.warn("PUKValidate", "checkPuk only accept string length equals 4!");
        } else {
            String newPuk = temp;
            FileLogger.debug("PUKValidate", "mForWhat " + forWhat);
            if (forWhat.equals("setup")) {
                if (firstPuk.equals("")) {
                    firstPuk = newPuk;
                    titleView.setText(R.string.inputagain);
                    messageView.setTextColor(0xffcdeffe);
                    messageView.setText(R.string.inputnewpwd);
                } else {
                    if (firstPuk.equals(newPuk)) {
                        // commit() writes synchronously, so the preference is stored before the
                        // result is set and the screen finishes.
                        SharedPreferences.Editor editor = SolriniaApplication.getPrefs().edit();
                        editor.putString("KEY_FIELD_LOCK_CODE", newPuk);
                        editor.commit();
                        setResult(716);
                        AppUtils.hideSoftInput(this, puk4Edit);
                        ToastUtils.showToast(R.string.pwdsetupsucceed);
                        finish();
                    } else {
                        vibrator.vibrate(500);
                        titleView.setText(R.string.inputpassword);
                        messageView.setTextColor(0xffffeeaa);
                        messageView.setText(R.string.passworddismatch);
                        firstPuk = "";
                    }
                }
            } else if (forWhat.equals("remove")) {
                // Removal stores an empty string under "KEY_FIELD_LOCK_CODE" rather than deleting
                // the key.
                if (newPuk.equals(oldPuk)) {
                    SharedPreferences.Editor editor = SolriniaApplication.getPrefs().edit();
                    editor.putString("KEY_FIELD_LOCK_CODE", "");
                    editor.commit();
                    setResult(716);
                    AppUtils.hideSoftInput(this, puk4Edit);
                    ToastUtils.showToast(R.string.pwdremovesucceed);
                    finish();
                } else {
                    vibrator.vibrate(500);
                    titleView.setText(R.string.inputpassword);
                    messageView.setTextColor(0xffffeeaa);
                    messageView.setText(R.string.passwordinvalidate);
                }
            } else if (forWhat.equals("modify")) {
                // First stage of "modify": while oldPuk is non-empty, the entry must match it, and
                // a match clears oldPuk so later entries go to the new-code stage below. That
                // stage works like "setup". If no code was stored, oldPuk starts empty and this
                // flow skips straight to the new code.
                if (!oldPuk.equals("")) {
                    if (newPuk.equals(oldPuk)) {
                        oldPuk = "";
                        messageView.setText(R.string.inputnewpwd);
                    } else {
                        vibrator.vibrate(500);
                        messageView.setTextColor(0xffffeeaa);
                        messageView.setText(R.string.reinputpassword);
                    }
                } else {
                    if (firstPuk.equals("")) {
                        firstPuk = newPuk;
                        titleView.setText(R.string.inputagain);
                        messageView.setTextColor(0xffcdeffe);
                        messageView.setText(R.string.inputnewpwd);
                    } else {
                        if (firstPuk.equals(newPuk)) {
                            SharedPreferences.Editor editor = SolriniaApplication.getPrefs().edit();
                            editor.putString("KEY_FIELD_LOCK_CODE", newPuk);
                            editor.commit();
                            setResult(716);
                            AppUtils.hideSoftInput(this, puk4Edit);
                            ToastUtils.showToast(R.string.pwdsetupsucceed);
                            finish();
                        } else {
                            vibrator.vibrate(500);
                            titleView.setText(R.string.inputpassword);
                            messageView.setTextColor(0xffffeeaa);
                            messageView.setText(R.string.passworddismatch);
                            firstPuk = "";
                        }
                    }
                }
            } else if (forWhat.equals("validate")) {
                // The entry is compared with the code read in onCreate. When nothing is stored,
                // oldPuk is "", and a four-character entry never equals it.
                if (newPuk.equals(oldPuk)) {
                    AppUtils.hideSoftInput(this, puk4Edit);
                    setResult(716);
                    finish();
                } else {
                    vibrator.vibrate(500);
                    messageView.setTextColor(0xffffeeaa);
                    messageView.setText(R.string.reinputpassword);
                }
            }
            // Runs after every four-character attempt in every flow, matched or not, clearing all
            // four boxes and focusing the first.
            resetInputs();
        }

    }

    /**
     * Clears the current focus, if any, then empties all four boxes and focuses the first one. It
     * is called from onResume and after each complete attempt.
     */
    private void resetInputs() {
        FileLogger.debug("PUKValidate", "initEditTexts");
        View view = getCurrentFocus();
        if (view != null) {
            clearFocus(view);
        }
        puk1Edit.setText("");
        puk2Edit.setText("");
        puk3Edit.setText("");
        puk4Edit.setText("");
        requestFocus(puk1Edit);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        FileLogger.debug("PUKValidate", "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                View currentView = getCurrentFocus();
                EditText editText = (EditText) findViewById(
                                currentView.getNextFocusLeftId());
                editText.setText("");
                if (currentView instanceof EditText) {
                    focusLeft(currentView);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        if (forWhat != null && forWhat.equals("validate")) {
            activeCount--;
        }
    }

    @Override
    protected void onDestroy() {
        if (!isFinishing() && forWhat != null && forWhat.equals("validate")) {
            activeCount--;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        FileLogger.debug("PUKValidate", "mForWhat " + forWhat);
        // Only "validate" overrides back: it hides the keyboard, sets 715 and calls finishAll. The
        // other flows use the default back handling and set no result here.
        if (forWhat != null && forWhat.equals("validate")) {
            AppUtils.hideSoftInput(this, titleView);
            setResult(715);
            finishAll();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_validator);
        Intent intent = getIntent();
        forWhat = intent.getStringExtra("forwhat");
        FileLogger.debug("PUKValidate", "onCreate mFrom " + forWhat + " " + this);
        // The stored code is read once here, and every flow compares against this copy. A missing
        // key reads as "".
        oldPuk = SolriniaApplication.getPrefs().getString("KEY_FIELD_LOCK_CODE", "");
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        titleView = (TextView) findViewById(R.id.tv_pwd_title);
        messageView = (TextView) findViewById(R.id.tv_pwd_msg);
        // A missing extra finishes and returns before the boxes are wired. Unsupported values and
        // a duplicate "validate" also call finish() but continue through the setup below.
        if (forWhat == null) {
            FileLogger.warn("PUKValidate", "ForWhat must be specified!");
            finish();
            return;
        }
        if (forWhat.equals("setup")) {
            messageView.setText(R.string.inputnewpwd);
        } else if (forWhat.equals("modify")) {
            messageView.setText(R.string.inputoldpwd);
        } else if (forWhat.equals("validate")) {
            activeCount++;
            if (activeCount > 1) {
                finish();
            } else {
                messageView.setText(R.string.inputpwdtounlock);
            }
        } else if (forWhat.equals("remove")) {
            messageView.setText(R.string.inputpwdtoremove);
        } else {
            FileLogger.debug("PUKValidate", "Unsupported mForWhat " + forWhat);
            finish();
        }
        puk1Edit = (EditText) findViewById(R.id.et_puk1);
        puk2Edit = (EditText) findViewById(R.id.et_puk2);
        puk3Edit = (EditText) findViewById(R.id.et_puk3);
        puk4Edit = (EditText) findViewById(R.id.et_puk4);
        puk1Edit.addTextChangedListener(pukWatcher);
        puk2Edit.addTextChangedListener(pukWatcher);
        puk3Edit.addTextChangedListener(pukWatcher);
        puk4Edit.addTextChangedListener(pukWatcher);
        puk1Edit.setOnFocusChangeListener(this);
        puk2Edit.setOnFocusChangeListener(this);
        puk3Edit.setOnFocusChangeListener(this);
        puk4Edit.setOnFocusChangeListener(this);
        // The password transformation masks the character typed in each box.
        puk1Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        puk2Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        puk3Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        puk4Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String puk = puk1Edit.getText().toString().trim()
                    + puk2Edit.getText().toString().trim()
                    + puk3Edit.getText().toString().trim()
                    + puk4Edit.getText().toString().trim();
            int totalLen = puk.length();
            View currentView = getCurrentFocus();
            FileLogger.debug("PUKValidate", "total length " + totalLen + " v " + v);
            if (totalLen == 0 && !puk1Edit.equals(currentView)) {
                clearFocus(currentView);
                requestFocus(puk1Edit);
            } else if (totalLen == 1 && !puk2Edit.equals(currentView)) {
                clearFocus(currentView);
                requestFocus(puk2Edit);
            } else if (totalLen == 2 && !puk3Edit.equals(currentView)) {
                clearFocus(currentView);
                requestFocus(puk3Edit);
            } else if (totalLen == 3 && !puk4Edit.equals(currentView)) {
                clearFocus(currentView);
                requestFocus(puk4Edit);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen drops any partial entry, then raises the soft keyboard.
        resetInputs();
        AppUtils.showSoftInput(this);
    }
}
