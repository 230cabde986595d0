/*
 * Runs the sign-in screen, which has a login panel, a recovery panel and a sign-up panel. A slider
 * and two indicator buttons switch between the sign-in and sign-up sides. Each submit checks its
 * input and broadcasts a JSON or plain-string task, then shows a progress dialog. Results come
 * back through a receiver that is registered only between onResume and onPause, and package-level
 * dispatch methods route them to the private handlers. Panel swaps are tracked in three fields:
 * activePanel, outgoingPanel and incomingPanel. Animation-end callbacks read these fields to
 * finish each step, so a new swap starts only once both swap fields are null again.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.util.FadeAnimation;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.utils.ToastUtils;
import com.solrinia.SolriniaApplication;
import com.solrinia.util.SOLRINIA;
import com.solrinia.view.ProgressDialogHelper;
import com.solrinia.view.YScrollView;

public class YAuthorize extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener,
        Animation.AnimationListener, SeekBar.OnSeekBarChangeListener,
        TextView.OnEditorActionListener, View.OnKeyListener {

    /**
     * Maps each of the six text fields to its clear button and returns null for any other view.
     * Every EditText given this activity as focus listener in onCreate has a match here, so
     * onFocusChange never gets null.
     */
    private Button buttonForEdit(EditText edittext) {
        Button button = null;
        if (edittext.equals(usernameField)) {
            button = clearUsernameButton;
        } else if (edittext.equals(passwordField)) {
            button = clearPasswordButton;
        } else if (edittext.equals(emailField)) {
            button = clearEmailButton;
        } else if (edittext.equals(usernameRegField)) {
            button = clearUsernameRegButton;
        } else if (edittext.equals(passwordRegField)) {
            button = clearPasswordRegButton;
        } else if (edittext.equals(emailRegField)) {
            button = clearEmailRegButton;
        }
        return button;
    }

    /**
     * Lets other classes in the package look up a field's clear button through the private
     * buttonForEdit.
     */
    static Button clearButtonFor(YAuthorize authorize, EditText edittext) {
        return authorize.buttonForEdit(edittext);
    }

    /**
     * Returns null for anything that is not a Button. onClick calls this only after the view has
     * matched a clear button, so the result there is never null.
     */
    private EditText editForView(View view) {
        if (!(view instanceof Button)) {
            return null;
        } else {
            return editForButton((Button) view);
        }
    }

    private EditText editForButton(Button button) {
        EditText edittext = null;
        if (button.equals(clearUsernameButton)) {
            edittext = usernameField;
        } else if (button.equals(clearPasswordButton)) {
            edittext = passwordField;
        } else if (button.equals(clearEmailButton)) {
            edittext = emailField;
        } else if (button.equals(clearUsernameRegButton)) {
            edittext = usernameRegField;
        } else if (button.equals(clearPasswordRegButton)) {
            edittext = passwordRegField;
        } else if (button.equals(clearEmailRegButton)) {
            edittext = emailRegField;
        }
        return edittext;
    }

    /**
     * The flag goes straight to FadeAnimation. onClick passes true for the leaving panel, and
     * onAnimationEnd passes false for the arriving one. Because this activity is the listener, the
     * end of each fade re-enters onAnimationEnd to move the swap on one step.
     */
    private void animatePanel(View view, boolean flag) {
        if (view != null) {
            FadeAnimation fadeanimation = new FadeAnimation(view, flag);
            fadeanimation.setAnimationListener(this);
            view.startAnimation(fadeanimation);
        }
        return;
    }

    /**
     * Dismisses the dialog that doLogin or onRegisterResult opened. On "succeed", it opens the
     * home page unless the screen was opened for "Authorization", then finishes either way so the
     * overridden finish() can report back. On failure with a null or empty message, nothing is
     * shown.
     */
    private void onLoginResult(JSONObject result) {
        ProgressDialogHelper.dismiss();
        String status = result.getString("result");
        String message = result.getString("message");
        FileLogger.debug("YAuthorize", "onLogin result " + status + " message " + message);
        if (status != null && status.equals("succeed")) {
            if (forWhat == null || !forWhat.equals("Authorization")) {
                startActivity(new Intent(this, YHomePage.class));
            }
            finish();
        } else if (message != null && !message.equals("")) {
            ToastUtils.showToast(message);
        }
        return;
    }

    /**
     * Static forwarders that let helper classes in the package reach the private result handlers.
     */
    static void dispatchLoginResult(YAuthorize authorize, JSONObject result) {
        authorize.onLoginResult(result);
    }

    static void dispatchRegisterResult(YAuthorize authorize, String s) {
        authorize.onRegisterResult(s);
    }

    /**
     * After a successful registration, a login task is sent at once with the new account's email
     * and password. Its outcome comes back as a "resultlogin" action, which resultFilter also
     * listens for.
     */
    private void onRegisterResult(String s) {
        FileLogger.debug("YAuthorize", "onRegister " + s);
        ProgressDialogHelper.dismiss();
        if (s.equals("succeed")) {
            JSONObject task = new JSONObject();
            task.put("username", emailValue);
            task.put("password", passwordValue);
            BroadcastHelper.sendBroadcastWithInfo("tasklogin", task.toJSONString());
        } else {
            ToastUtils.showToast(s);
        }
    }

    static void dispatchForgetPasswordResult(YAuthorize authorize, String s) {
        authorize.onForgetPasswordResult(s);
    }

    /**
     * On success, it clears the email, shows the recovery notice and reuses the cancel-button path
     * to fade back to the login panel. That return is skipped if a panel swap is already running.
     */
    private void onForgetPasswordResult(String s) {
        FileLogger.debug("YAuthorize", "onForgetPwd " + s);
        ProgressDialogHelper.dismiss();
        if (s.equals("succeed")) {
            emailField.setText("");
            ToastUtils.showToast(R.string.recoverviaemail);
            onClick(cancelButton);
        } else {
            ToastUtils.showToast(s);
        }
    }

    /**
     * A zero-duration, fully transparent animation that stays applied, used to hide the panel
     * being left the moment a slide crosses the middle. Its listener makes onAnimationEnd run at
     * once, and that callback sets the panel INVISIBLE and clears outgoingPanel.
     */
    private void initBlankAnimation() {
        blankAnimation = new AlphaAnimation(0.0F, 0.0F);
        blankAnimation.setDuration(0L);
        blankAnimation.setAnimationListener(this);
        blankAnimation.setFillAfter(true);
    }

    /**
     * Runs once the slide reaches either end. It highlights the chosen indicator, hides the other
     * panel and snaps the slider to the exact end. Clearing activePanel stops onAnimationEnd from
     * touching this panel again.
     */
    private void onSlideEnd() {
        FileLogger.verbose("YAuthorize", "onSlideEnd");
        if (activePanel != null) {
            activePanel.clearAnimation();
            activePanel.setVisibility(View.VISIBLE);
            if (activePanel.equals(signinFrame)) {
                signinButton
                        .setBackgroundResource(R.drawable.signinindicator_hl);
                signupButton
                        .setBackgroundResource(R.drawable.signupindicator);
                signupPanel.setVisibility(View.INVISIBLE);
                slider.setProgress(0);
            } else if (activePanel.equals(signupPanel)) {
                signinButton.setBackgroundResource(R.drawable.signinindicator);
                signupButton
                        .setBackgroundResource(R.drawable.signupindicator_hl);
                signinFrame.setVisibility(View.INVISIBLE);
                slider.setProgress(slider.getMax());
            }
            activePanel = null;
        }
    }

    private void doLogin() {
        FileLogger.verbose("YAuthorize", "doLogin");
        // The progress dialog doubles as the in-flight flag: while it shows, repeat requests from
        // the button, IME action and Enter key are all dropped.
        if (!ProgressDialogHelper.isShowing()) {
            // The username is trimmed but the password is not, so leading or trailing spaces count
            // as part of the password.
            usernameValue = usernameField.getText().toString().trim();
            passwordValue = passwordField.getText().toString();
            AppUtils.hideSoftInput(this, passwordField);
            // With no network, this method neither sends anything nor shows anything itself.
            if (NetworkMonitor.isNetworkAvailable()) {
                if (usernameValue.equals("")) {
                    ToastUtils.showToast(R.string.usernamelimit);
                } else if (passwordValue.equals("")) {
                    ToastUtils.showToast(R.string.passwordlimit);
                } else {
                    JSONObject task = new JSONObject();
                    task.put("username", usernameValue);
                    task.put("password", passwordValue);
                    BroadcastHelper.sendBroadcastWithInfo("tasklogin", task.toJSONString());
                    AppUtils.hideSoftInput(this, passwordField);
                    ProgressDialogHelper.show(this, R.string.logining);
                }
            }
        }
    }

    private void doRegister() {
        FileLogger.verbose("YAuthorize", "doRegister");
        // Checks run in the order name, email, password, terms, then network, and only the first
        // failure is reported. Unlike doLogin, network state is checked last, so bad input is
        // reported even when offline.
        if (!ProgressDialogHelper.isShowing()) {
            usernameValue = usernameRegField.getText().toString().trim();
            emailValue = emailRegField.getText().toString().trim();
            passwordValue = passwordRegField.getText().toString();
            AppUtils.hideSoftInput(this, passwordRegField);
            if (!AppUtils.isValidName(usernameValue)) {
                ToastUtils.showToast(R.string.usernamelimit);
            } else if (!AppUtils.isValidEmail(emailValue)) {
                ToastUtils.showToast(R.string.emaillimit);
            } else if (!AppUtils.isValidPassword(passwordValue)) {
                ToastUtils.showToast(R.string.passwordlimit);
            } else if (!termsAgreed) {
                ToastUtils.showToast(R.string.approveterms);
            } else if (NetworkMonitor.isNetworkAvailable()) {
                JSONObject task = new JSONObject();
                task.put("username", usernameValue);
                task.put("email", emailValue);
                task.put("password", passwordValue);
                BroadcastHelper.sendBroadcastWithInfo("taskcreateuser", task.toJSONString());
                AppUtils.hideSoftInput(this, passwordRegField);
                ProgressDialogHelper.show(this, R.string.registering);
            }
        }
    }

    private void doRecovery() {
        FileLogger.verbose("YAuthorize", "doRecovery");
        if (!ProgressDialogHelper.isShowing()) {
            String s = emailField.getText().toString().trim();
            AppUtils.hideSoftInput(this, emailField);
            if (NetworkMonitor.isNetworkAvailable()) {
                if (!AppUtils.isValidEmail(s)) {
                    ToastUtils.showToast(R.string.emaillimit);
                } else {
                    // The recovery task carries the bare email string, not a JSON object.
                    BroadcastHelper.sendBroadcastWithInfo("taskforgetpassword", s);
                    ProgressDialogHelper.show(this, R.string.sendingrequest);
                }
            }
        }
    }

    private void openTermsPage() {
        // Hands the terms page to whatever app handles ACTION_VIEW for the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.service.example/index/agree"));
        startActivity(intent);
    }

    /**
     * Drives both panels from progress. With max = 100, progress below 49 works on the sign-in
     * side and progress above 51 on the sign-up side; 49 to 51 changes nothing.
     */
    public void onSlideProgress(int progress) {
        // While the user drags, the SeekBar already holds this value. Setting it only when not
        // pressed also keeps programmatic updates from feeding back, because onProgressChanged
        // ignores unpressed changes.
        if (!slider.isPressed()) {
            slider.setProgress(progress);
        }
        int max = slider.getMax();
        if (progress < max / 2 - 1) {
            signinFrame.setVisibility(View.VISIBLE);
            // The first step past the middle finds the sign-up panel still visible and hides it
            // instantly with blankAnimation. Later steps see it INVISIBLE and skip this.
            if (signupPanel.getVisibility() != View.INVISIBLE) {
                outgoingPanel = signupPanel;
                outgoingPanel.startAnimation(blankAnimation);
            }
            activePanel = signinFrame;
            // Sign-in opacity falls as progress rises: with max = 100, progress = 0 gives 1.0 and
            // progress = 25 gives 0.5.
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F
                    - progress * 2.0F / max);
            alphaanimation.setDuration(0L);
            alphaanimation.setFillAfter(true);
            // The height is read before layout() moves the panel, so the panel keeps its height
            // and only its top shifts.
            int panelHeight = activePanel.getHeight();
            // Downward offset grows with progress. With panel height 400, progress = 25 and
            // max = 100 give 200 px.
            int top = (progress * 2 * panelHeight) / max;
            activePanel.startAnimation(alphaanimation);
            int left = activePanel.getLeft();
            int right = activePanel.getRight();
            activePanel.layout(left, top, right, top + panelHeight);
        } else if (progress > max / 2 + 1) {
            // This mirrors the sign-in side: the sign-in frame is hidden at once the first time
            // progress passes the upper edge of the middle band.
            if (signinFrame.getVisibility() != View.INVISIBLE) {
                outgoingPanel = signinFrame;
                outgoingPanel.startAnimation(blankAnimation);
            }
            activePanel = signupPanel;
            activePanel.setVisibility(View.VISIBLE);
            // Sign-up opacity rises from 0 just past the middle to 1.0 at progress = max. With
            // max = 100, progress = 75 gives 0.5.
            AlphaAnimation alphaanimation1 = new AlphaAnimation(0.0F, progress * 2.0F
                    / max - 1.0F);
            alphaanimation1.setDuration(0L);
            alphaanimation1.setFillAfter(true);
            int panelHeight = activePanel.getHeight();
            // Offset shrinks to 0 at the end. With height 400, progress = 75 and max = 100 give
            // 2*400*0.25 = 200 px.
            int top = (int) ((float) (2 * panelHeight) * (1.0F - (float) progress / (float) max));
            activePanel.startAnimation(alphaanimation1);
            int left = activePanel.getLeft();
            int right = activePanel.getRight();
            activePanel.layout(left, top, right, top + panelHeight);
        }
        // The two ends are the only values that commit a side; anything in between leaves
        // activePanel set for onSlideEnd.
        if (progress == 0 || progress == max) {
            onSlideEnd();
        }
    }

    /**
     * loggedIn is true when a user token exists. The result is only set when the screen was
     * opened for "Authorization".
     */
    @Override
    public void finish() {
        boolean loggedIn;
        if (!SOLRINIA.userToken.equals("")) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        FileLogger.debug("YAuthorize", (new StringBuilder()).append("mForWhat ")
                .append(forWhat).append(" succeed ").append(loggedIn).toString());
        if (forWhat != null && forWhat.equals("Authorization")) {
            Intent intent = new Intent();
            intent.putExtra("resultlogin", loggedIn);
            setResult(AddFilesToUpload.CODE_RESPOND_LOGIN, intent);
        }
        super.finish();
    }

    /**
     * Moves a panel swap forward one step per animation end. Step 1: if a panel is leaving, it
     * hides it and starts the incoming fade-in. Step 2: when that fade ends, it clears
     * incomingPanel, which frees the guard in onClick. If no swap is pending, any active panel is
     * made visible and released.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        FileLogger.verbose("YAuthorize", "onAnimationEnd");
        if (outgoingPanel != null) {
            outgoingPanel.clearAnimation();
            outgoingPanel.setVisibility(View.INVISIBLE);
            outgoingPanel = null;
            if (incomingPanel != null) {
                incomingPanel.setVisibility(View.VISIBLE);
                animatePanel(incomingPanel, false);
            }
        } else if (incomingPanel != null) {
            incomingPanel.clearAnimation();
            incomingPanel = null;
        } else if (activePanel != null) {
            activePanel.clearAnimation();
            activePanel.setVisibility(View.VISIBLE);
            activePanel = null;
        }
        return;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View view) {
        if (view.equals(recoveryLink)) {
            FileLogger.debug("YAuthorize", "text view recovery");
            // Both swap fields must be null, so a recovery or cancel tap during a running swap is
            // ignored rather than overlapping it.
            if (outgoingPanel == null && incomingPanel == null) {
                outgoingPanel = loginPanel;
                incomingPanel = recoveryPanel;
                animatePanel(outgoingPanel, true);
            }
        } else if (view.equals(cancelButton)) {
            FileLogger.debug("YAuthorize", "button cancel");
            if (outgoingPanel == null && incomingPanel == null) {
                outgoingPanel = recoveryPanel;
                incomingPanel = loginPanel;
                animatePanel(outgoingPanel, true);
            }
        } else if (view.equals(signinButton)) {
            FileLogger.debug("YAuthorize", "signin");
            // The indicator buttons set no target progress. They record a direction, -1 for
            // sign-in and 1 for sign-up, with pendingMode reset to modeNone, before starting a
            // loginThread with this activity.
            if (!busy) {
                pendingMode = modeNone;
                slideDirection = -1;
                (new loginThread(this)).start();
            }
        } else if (view.equals(signupButton)) {
            FileLogger.debug("YAuthorize", "signup");
            if (!busy) {
                pendingMode = modeNone;
                slideDirection = 1;
                (new loginThread(this)).start();
            }
        } else if (view.equals(recoveryButton)) {
            FileLogger.debug("YAuthorize", "button recovery");
            doRecovery();
        } else if (view.equals(loginButton)) {
            FileLogger.debug("YAuthorize", "login");
            doLogin();
        } else if (view.equals(registerButton)) {
            FileLogger.debug("YAuthorize", "register");
            doRegister();
        } else if (view.equals(agreeTermsIcon)) {
            // The flag and the icon are flipped together. doRegister refuses to send while the
            // flag is false.
            if (termsAgreed) {
                termsAgreed = false;
                agreeTermsIcon
                        .setBackgroundResource(R.drawable.agree_terms_nl);
            } else {
                termsAgreed = true;
                agreeTermsIcon
                        .setBackgroundResource(R.drawable.agree_terms_hl);
            }
        } else if (view.equals(configButton)) {
            startActivity(new Intent(this, YConfiguration.class));
        } else if (view.equals(termsLink)) {
            openTermsPage();
        } else if (view.equals(clearUsernameButton)) {
            // The cleared field takes focus first, so the text change happens in the field the
            // user was looking at.
            editForView(view).requestFocus();
            usernameField.setText("");
        } else if (view.equals(clearPasswordButton)) {
            editForView(view).requestFocus();
            passwordField.setText("");
        } else if (view.equals(clearEmailButton)) {
            editForView(view).requestFocus();
            emailField.setText("");
        } else if (view.equals(clearUsernameRegButton)) {
            editForView(view).requestFocus();
            usernameRegField.setText("");
        } else if (view.equals(clearPasswordRegButton)) {
            editForView(view).requestFocus();
            passwordRegField.setText("");
        } else if (view.equals(clearEmailRegButton)) {
            editForView(view).requestFocus();
            emailRegField.setText("");
        } else {
            view.equals(rootLayout);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FileLogger.debug("YAuthorize", "onCreate");
        // With a user token already present, nothing is inflated: the screen jumps straight to the
        // home page and finishes.
        if (SOLRINIA.userToken == null || SOLRINIA.userToken.equals("")) {
            sliderHandlerField = new sliderHandler(this);
            touchHandlerField = new touchHandler(this, this);
            setContentView(R.layout.authorize);
            loginPanel = findViewById(R.id.ll_login);
            signupPanel = findViewById(R.id.ll_signup);
            recoveryPanel = findViewById(R.id.ll_recovery);
            recoveryLink = (TextView) findViewById(R.id.tv_recovery);
            recoveryLink.setOnClickListener(this);
            recoveryButton = (Button) findViewById(R.id.bt_recovery);
            recoveryButton.setOnClickListener(this);
            loginButton = (Button) findViewById(R.id.bt_login);
            loginButton.setOnClickListener(this);
            agreeTermsIcon = (ImageView) findViewById(R.id.iv_agreeterms);
            agreeTermsIcon.setOnClickListener(this);
            cancelButton = (Button) findViewById(R.id.bt_cancel);
            cancelButton.setOnClickListener(this);
            signinButton = (Button) findViewById(R.id.bt_signin);
            signinButton.setOnClickListener(this);
            signupButton = (Button) findViewById(R.id.bt_signup);
            signupButton.setOnClickListener(this);
            registerButton = (Button) findViewById(R.id.bt_register);
            registerButton.setOnClickListener(this);
            slider = (SeekBar) findViewById(R.id.sb_tracker);
            // The slider starts at the midpoint, which is inside the dead band of onSlideProgress.
            // With max 100 that is 50, so neither panel is moved until the user acts.
            slider.setClickable(false);
            slider.setOnSeekBarChangeListener(this);
            int max = slider.getMax();
            slider.setProgress(max / 2);
            signinFrame = findViewById(R.id.fl_signin);
            termsLink = (TextView) findViewById(R.id.tv_terms);
            termsLink.setOnClickListener(this);
            configButton = (ImageButton) findViewById(R.id.ib_config);
            configButton.setOnClickListener(this);
            usernameField = (EditText) findViewById(R.id.et_username);
            usernameField.addTextChangedListener(sliderTextWatcherField);
            usernameField.setOnFocusChangeListener(this);
            passwordField = (EditText) findViewById(R.id.et_password);
            passwordField.addTextChangedListener(sliderTextWatcherField);
            passwordField.setOnFocusChangeListener(this);
            passwordField.setOnEditorActionListener(this);
            passwordField.setOnKeyListener(this);
            emailField = (EditText) findViewById(R.id.et_email);
            emailField.addTextChangedListener(sliderTextWatcherField);
            emailField.setOnFocusChangeListener(this);
            emailField.setOnEditorActionListener(this);
            emailField.setOnKeyListener(this);
            usernameRegField = (EditText) findViewById(R.id.et_username_r);
            usernameRegField.addTextChangedListener(sliderTextWatcherField);
            usernameRegField.setOnFocusChangeListener(this);
            emailRegField = (EditText) findViewById(R.id.et_email_r);
            emailRegField.addTextChangedListener(sliderTextWatcherField);
            emailRegField.setOnFocusChangeListener(this);
            passwordRegField = (EditText) findViewById(R.id.et_password_r);
            passwordRegField.addTextChangedListener(sliderTextWatcherField);
            passwordRegField.setOnFocusChangeListener(this);
            passwordRegField.setOnEditorActionListener(this);
            passwordRegField.setOnKeyListener(this);
            rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
            ViewGroup.LayoutParams layoutparams = rootLayout.getLayoutParams();
            // The root fills the screen width, and its height is the screen height less 25 dp in
            // pixels. For example, density 2.0 takes off 50 px.
            layoutparams.width = SolriniaApplication.screenWidth;
            layoutparams.height = SolriniaApplication.screenHeight
                    - (int) (25F * SolriniaApplication.screenDensity);
            rootLayout.setLayoutParams(layoutparams);
            rootLayout.setOnClickListener(this);
            rootLayout.setOnTouchListener(touchHandlerField);
            accountScrollView = (YScrollView) findViewById(R.id.ysv_account);
            // The account scroll view starts with scrolling turned off.
            accountScrollView.setScrollEnabled(false);
            clearUsernameButton = (Button) findViewById(R.id.bt_clear_username);
            clearPasswordButton = (Button) findViewById(R.id.bt_clear_password);
            clearEmailButton = (Button) findViewById(R.id.bt_clear_email);
            clearUsernameRegButton = (Button) findViewById(R.id.bt_clear_username_r);
            clearPasswordRegButton = (Button) findViewById(R.id.bt_clear_password_r);
            clearEmailRegButton = (Button) findViewById(R.id.bt_clear_email_r);
            clearUsernameButton.setOnClickListener(this);
            clearPasswordButton.setOnClickListener(this);
            clearEmailButton.setOnClickListener(this);
            clearUsernameRegButton.setOnClickListener(this);
            clearPasswordRegButton.setOnClickListener(this);
            clearEmailRegButton.setOnClickListener(this);
            // These are the three result actions the receiver is registered for in onResume.
            // "resultlogin" also covers the automatic login after registration.
            resultFilter = new IntentFilter();
            resultFilter.addAction("resultlogin");
            resultFilter.addAction("resultcreateuser");
            resultFilter.addAction("resultforgetpassword");
            initBlankAnimation();
            // "Authorization" here changes two things: a successful login does not open the home
            // page, and finish() sets a result.
            forWhat = getIntent().getStringExtra("forwhat");
        } else {
            startActivity(new Intent(this, YHomePage.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // alive is the package-visible flag the constructor sets true; it goes false only once the
        // activity is destroyed.
        alive = false;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // Returning false leaves the event unconsumed so the default IME handling still runs.
        if (textview.equals(passwordField) && actionId == EditorInfo.IME_ACTION_DONE)
            doLogin();
        else if (textview.equals(emailField) && actionId == EditorInfo.IME_ACTION_DONE)
            doRecovery();
        else if (textview.equals(passwordRegField) && actionId == EditorInfo.IME_ACTION_DONE)
            doRegister();
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        FileLogger.verbose("YAuthorize", "onFocusChange");
        FileLogger.debug("YAuthorize", (new StringBuilder()).append("[view] ")
                .append(view).append(" [hasFocus] ").append(hasFocus).toString());
        // The clear button shows only while its field has focus and holds text other than spaces.
        // Losing focus always hides it.
        if (view instanceof EditText) {
            EditText edittext = (EditText) view;
            String s = edittext.getText().toString().trim();
            Button button = buttonForEdit(edittext);
            if (hasFocus && s.length() > 0) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onKey(View view, int keycode, KeyEvent keyevent) {
        // Only ACTION_DOWN is acted on, so one press fires once. onEditorAction may also fire for
        // the same press; the progress-dialog guard drops the second request once one is in
        // flight.
        if (view.equals(passwordField) && keycode == KeyEvent.KEYCODE_ENTER
                && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            FileLogger.debug("YAuthorize", "login page enter key");
            doLogin();
        } else if (view.equals(passwordRegField) && keycode == KeyEvent.KEYCODE_ENTER
                && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            FileLogger.debug("YAuthorize", "register page enter key");
            doRegister();
        } else if (view.equals(emailField) && keycode == KeyEvent.KEYCODE_ENTER
                && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            FileLogger.debug("YAuthorize", "recovery page enter key");
            doRecovery();
        }
        return false;
    }

    @Override
    public void onPause() {
        FileLogger.debug("YAuthorize", "onPause");
        super.onPause();
        // Unregistering here pairs with registering in onResume, so results are only handled while
        // the screen is in the foreground.
        BroadcastHelper.unregister(resultReceiverField);
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Only drags by the user are passed to the slider handler as a message carrying the
        // progress. Programmatic setProgress calls from onSlideProgress are not pressed, so they
        // cannot loop back.
        if (seekbar.equals(slider) && slider.isPressed()) {
            Message message = sliderHandlerField.obtainMessage(progress);
            sliderHandlerField.sendMessage(message);
        }
    }

    @Override
    public void onResume() {
        FileLogger.debug("YAuthorize", "onResume");
        super.onResume();
        BroadcastHelper.register(resultReceiverField, resultFilter);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // The progress at touch-down is kept in a package-visible field next to pendingMode.
        sliderStartProgress = seekbar.getProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        if (seekbar.equals(slider)) {
            // Releasing the slider marks the pending work as modeSlide, unlike the indicator
            // buttons, before starting a loginThread.
            pendingMode = modeSlide;
            (new loginThread(this)).start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Touches not consumed by child views go to the gesture detector of the touch handler that
        // is also set on the root layout.
        return touchHandlerField.getGestureDetector().onTouchEvent(motionevent);
    }

    private touchHandler touchHandlerField;
    private BroadcastReceiver resultReceiverField;
    private YScrollView accountScrollView;
    private View loginPanel;
    private View signupPanel;
    private View recoveryPanel;
    private View signinFrame;
    private RelativeLayout rootLayout;
    private Button recoveryButton;
    private Button loginButton;
    private Button cancelButton;
    private Button signinButton;
    private Button signupButton;
    private Button registerButton;
    private TextView recoveryLink;
    private EditText usernameField;
    private EditText passwordField;
    private EditText emailField;
    private Button clearUsernameButton;
    private Button clearPasswordButton;
    private Button clearEmailButton;
    private EditText usernameRegField;
    private EditText emailRegField;
    private EditText passwordRegField;
    private Button clearUsernameRegButton;
    private Button clearPasswordRegButton;
    private Button clearEmailRegButton;
    private IntentFilter resultFilter;
    /**
     * The panel a slide is currently moving. onSlideEnd or onAnimationEnd releases it.
     */
    private View activePanel;
    /**
     * The panel being hidden in a swap. While it is non-null, onAnimationEnd treats the next
     * animation end as step one.
     */
    private View outgoingPanel;
    /**
     * The panel to fade in after outgoingPanel is hidden. The recovery and cancel clicks wait
     * until it is null again.
     */
    private View incomingPanel;
    private TextWatcher sliderTextWatcherField;
    private Animation blankAnimation;
    /**
     * modeNone and modeSlide are the two values written to pendingMode: 0 for button-driven work
     * and 1 for slider release.
     */
    int modeNone;
    int modeSlide;
    int pendingMode;
    /**
     * Set to -1 by the sign-in button and 1 by the sign-up button.
     */
    int slideDirection;
    int sliderStartProgress;
    boolean alive;
    /**
     * Both indicator buttons skip their work while this is true. The constructor starts it false.
     */
    boolean busy;
    sliderHandler sliderHandlerField;
    SeekBar slider;
    private TextView termsLink;
    private ImageView agreeTermsIcon;
    private boolean termsAgreed;
    /**
     * These values hold the last submitted input. onRegisterResult reads emailValue and
     * passwordValue to log in with the email as username.
     */
    private String usernameValue;
    private String passwordValue;
    private String emailValue;
    private ImageButton configButton;
    private String forWhat;

    /**
     * The receiver and text watcher are built here, before onCreate, because onCreate attaches the
     * watcher to every field and onResume registers the receiver.
     */
    public YAuthorize()
    {
    	termsAgreed = false;
    	modeNone = 0;
    	modeSlide = 1;
    	pendingMode = modeNone;
    	alive = true;
    	busy = false;
    	resultReceiverField = new resultReceiver(this);
    	sliderTextWatcherField = new sliderTextWatcher(this);
    }
}
