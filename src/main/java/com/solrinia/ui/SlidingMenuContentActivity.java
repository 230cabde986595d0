/*
 * Hosts a sliding side menu beside a content area and swaps the content page in response to
 * integer tags. onJsonResult resets the content to one root page: it clears PageStacks and records
 * the new page on PageStacks stack 3000 or on BackStack 1001 or 1002. showFragmentWithParent and
 * onFolderAction instead add a page over a parent fragment, and openActivity starts separate
 * activities. The fields currentFragment and handler are shared state: the top-bar left button
 * pops the BackStacks, the right button sends message 4602 to handler, and the hardware back key
 * asks the top page of PageStacks stack 3003, or else 3000, to handle it. On tablets the menu is
 * pinned open and the content is narrowed to the remaining width, and a SlidingMenuReceiver is
 * registered on resume and unregistered on stop.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.BackStack;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.fsync.Folder;
import com.solrinia.listener.FolderActionListener;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.task.AutoBackupTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;

import java.util.ArrayList;

/**
 * Main activity with a sliding navigation menu; switches the content fragment by menu tag.
 */
public class SlidingMenuContentActivity extends BaseActivity implements View.OnClickListener,
    FolderActionListener, JsonResultListener {
    /**
     * Built in onCreate. Other code reads it through applyOrientation, which returns this field,
     * so it is null until onCreate has run.
     */
    SlidingMenu slidingMenu = null;

    private Button leftButton = null;
    private Button rightButton = null;

    private TextView titleView = null;

    private TextView infoView = null;

    private RelativeLayout bottomBar = null;

    /**
     * Target of the right button's message 4602. Only onJsonResult tag 0 sets it, to the My files
     * fragment's handler, and every other onJsonResult call leaves it null, so the right button
     * then does nothing.
     */
    Handler handler = null;

    /**
     * Rebuilt on every onResume, so each registration of syncReceiver uses a fresh filter with the
     * same nine actions.
     */
    private IntentFilter intentFilter = null;

    boolean enabled = false;
    
    /**
     * fileChooserFragment, groupDetailFragment, publicLinkFragment and fileSearchFragment are
     * reused by onJsonResult when already set. showFragmentWithParent always replaces the first
     * three with new instances, so a later onJsonResult with the same tag reuses the newest one.
     */
    private FileChooserFragment fileChooserFragment = null;
    private AlbumFragment albumFragment = null;
    private TransferFragment transferFragment = null;
    private GroupDetailFragment groupDetailFragment = null;
    private PublicLinkFragment publicLinkFragment = null;
    private FileSearchFragment fileSearchFragment = null;
    /**
     * Page most recently put in the content area. onActivityResult forwards results to it, and the
     * left button replaces it with the page popped from a BackStack.
     */
    private BaseFragment currentFragment = null;

    /**
     * Set by onKeyDown to the page that is offered the back key.
     */
    private BaseFragment backFragment = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an SNSFragment, which is shown by tag 618, receives activity results directly.
        // Results for any other page, or when no page is set, go to BaseActivity.
        if (currentFragment != null && currentFragment instanceof  SNSFragment) {
        	currentFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Created once per activity, so the same receiver object is registered in onResume and
     * unregistered in onStop.
     */
    private BroadcastReceiver syncReceiver = new SlidingMenuReceiver(this);




    @Override
    public void onClick(View v) {
        // Left button: on phones it walks back through BackStack 1001 first, then 1002. Only when
        // neither holds more than one page does it toggle the menu. On tablets, where the menu is
        // pinned, it does nothing.
        if (v.getId() == R.id.btn_left) {
          if (!SolriniaApplication.isTablet) {
            currentFragment = null;
            // A size above 1 means a page lies under the top one. Example: after tags 605 and then
            // 607 the size of stack 1001 is 2, so one press pops. At size 1 the press falls
            // through to the 1002 check and then to the menu toggle.
            if (BackStack.getInstance().getStackSize(1001) > 1) {
                // Pages on stack 1001 are shown without the bottom bar. This matches tags 605 and
                // 607 in onJsonResult and also covers 619, 620 and 636, which do not hide it
                // themselves.
                bottomBar.setVisibility(View.GONE);
                currentFragment = BackStack.getInstance().popFragment(1001);
                // The sidebar icon comes back only when the popped page is a SettingsFragment. For
                // any other page the back icon set by onJsonResult stays.
                if (currentFragment instanceof SettingsFragment) {
                    leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_sidebar);
                }
            } else if (BackStack.getInstance().getStackSize(1002) > 1) {
                currentFragment = BackStack.getInstance().popFragment(1002);
                if (currentFragment instanceof MyAccountFragment) {
                    leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_sidebar);
                }
            } else {
                // Picks one of two runnables depending on whether the menu is showing. Each is
                // posted 50 ms later on a new Handler bound to this thread's looper, not run at
                // once.
                if (slidingMenu.isMenuShowing()) {
                    new Handler().postDelayed(new SlidingMenuContentShowRunnable(this), 50);
                } else {
                    new Handler().postDelayed(new SlidingMenuShowMenuRunnable(this), 50);
                }
            }
          }
        } else if (v.getId() == R.id.btn_right) {
          // Right button: forwards message 4602 to handler. Nothing happens while handler is null,
          // which holds after every onJsonResult tag except 0.
          if (handler != null) {
              Message message = Message.obtain();
              message.what = 4602;
              handler.sendMessage(message);
          }
        }  
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_menu_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_title_view);
        // Sent on every creation, before the intent extra of the same name is checked further
        // down.
        BroadcastHelper.sendBroadcast("task_action_backup_photos");

        // Must happen before the first onJsonResult call below, which may call
        // UiHelper.restoreSession.
        UiHelper.getInstance().setActivity(this);

        // The menu is attached and given its layout before the tablet branch shows it and before
        // the transaction that fills R.id.menu_frame.
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.yn_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);

        slidingMenu.setMenu(R.layout.frame_menu);

        if (SolriniaApplication.isTablet) {
          // on tablets the menu stays open beside the content
          int behindWidth = (int) (SolriniaApplication.screenWidth * 0.27);
          // Sliding is disabled so the pinned menu cannot be swiped closed.
          slidingMenu.setSlidingEnabled(false);
          slidingMenu.showMenu(false);
          slidingMenu.setBehindWidth(behindWidth);
        
          // The requested orientation is read, not the current one. The button is hidden only for
          // the two landscape request values, so an unspecified request keeps it visible.
          int orientation = this.getRequestedOrientation();
          if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || 
              orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            leftButton.setVisibility(View.INVISIBLE);
          }
          // This runs in onCreate, before the first layout pass. Changing the width field of the
          // existing params is therefore enough, without calling setLayoutParams.
          ViewGroup content = (ViewGroup) this.findViewById(android.R.id.content);
          View parent = content.getChildAt(0);
          ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
          layoutParams.width = SolriniaApplication.screenWidth - behindWidth;
        }

        infoView = (TextView) findViewById(R.id.info);
        bottomBar = (RelativeLayout) findViewById(R.id.navigator_bar);

        // commit only schedules the transaction, so the menu page may attach after the first
        // content page below has been chosen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.menu_frame, new NavigationMenuFragment());
        transaction.commit();

        // Picks the first content page: tag 637 when the intent carries a true
        // task_action_backup_photos extra, otherwise tag 0. Any exception while reading the extras
        // or while building the 637 page falls back to tag 0.
        try {
            Bundle bundle = getIntent().getExtras();
            boolean autoBackup = false;
            if (bundle != null) {
              autoBackup = bundle.getBoolean("task_action_backup_photos", false);
            }
          if (autoBackup) {
              this.onJsonResult(637, null);
          } else {
              this.onJsonResult(0, null);
          }
        } catch (Exception e) {
            e.printStackTrace();
            this.onJsonResult(0, null);
        }
        
        // The consent flag is stored per user under the registered e-mail followed by
        // agree_to_backup. If reg_email is missing, string concatenation makes the key
        // nullagree_to_backup.
        String userName = UserConfig.getInstance().getString("reg_email", null);
        if (UserConfig.getInstance().getBoolean(userName + "agree_to_backup", false)) {
          // The backup task runs on the shared thread pool, off the UI thread.
          AutoBackupTask abt = new AutoBackupTask();
          ThreadPoolManager.getInstance().execute(abt);
        }

        long installTime = System.currentTimeMillis();
        long oldInstallTime = UserConfig.getInstance().getLong("task_install_update", installTime);
        // The startup state is reset to 0 before checkStartup runs with this activity.
        AppUtils.setStartupState(0);
        AppUtils.checkStartup(this); 
    }

    /**
     * Opens a folder as a new MyFilesFragment over parentFrg. Action 501 passes folder.getName()
     * and records the page on stack 3000. Action 502 passes folderList and records it on stack
     * 3003, which onKeyDown checks before 3000.
     */
    @Override
    public final void onFolderAction(int action, Folder folder, BaseFragment parentFrg,
            ArrayList folderList) {
        MyFilesFragment fragment = new MyFilesFragment();
        if (action == 501) {
            fragment.setup(action, folder, folder.getName(), null);
            PageStacks.getInstance().pushFragment(fragment, 3000);
        } else if (action == 502) {
            fragment.setup(action, folder, null, folderList);
            int stack = 3003;
            PageStacks.getInstance().pushFragment(fragment, stack);
        }
        FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parentFrg, fragment);
    }

    /**
     * Adds one page over parent without clearing any stack, unlike onJsonResult. Each handled tag
     * builds a new fragment, hands it the arguments, makes it currentFragment, records it on stack
     * 3000 and passes it with parent to hideAndAddFragment. Unlisted tags change nothing. handler
     * is left as it was, so the right button keeps sending to whatever handler was set before.
     */
    public final void showFragmentWithParent(int tag, JSONObject arguments, BaseFragment parent) {
      if (tag == 628 ||
          tag == 627 ||
          tag == 626) {
        fileChooserFragment = new FileChooserFragment();
        // setMode receives the tag itself, so one fragment class serves tags 626, 627 and 628.
        fileChooserFragment.setMode(tag);
        fileChooserFragment.applyArguments(arguments);
        currentFragment = fileChooserFragment;
        
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
        FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, fileChooserFragment);
      } else if (tag == 629) {
        groupDetailFragment = new GroupDetailFragment();
        groupDetailFragment.readArguments(arguments);
        currentFragment = groupDetailFragment;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
        FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, groupDetailFragment);
      }else if (tag == 630) {
        GroupDetailListsFragment fragment = new GroupDetailListsFragment();
        fragment.loadArguments(arguments);
        currentFragment = fragment;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
        FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, fragment);
      } else if (tag == 611) {
        publicLinkFragment = new PublicLinkFragment();
        publicLinkFragment.setArguments(arguments);
        currentFragment = publicLinkFragment;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
        FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, publicLinkFragment);
      }else if(tag == 613){
              AccessRestrictionsFragment  accessRestrictionsFragment = new AccessRestrictionsFragment();
              accessRestrictionsFragment.loadArguments(arguments);
              currentFragment = accessRestrictionsFragment;
              PageStacks.getInstance().pushFragment(currentFragment, 3000);
        FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, accessRestrictionsFragment);
      }else if(tag == 614){
      	SetExpiredDateFragment  expiredDateFragment = new SetExpiredDateFragment();
      	expiredDateFragment.loadArguments(arguments);
      	currentFragment = expiredDateFragment;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
       FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, expiredDateFragment);
      }else if(tag == 615){
      	SetAccessPasswordFragment accessPasswordFragment = new SetAccessPasswordFragment();
      	accessPasswordFragment.loadArguments(arguments);
      	currentFragment = accessPasswordFragment;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
       FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, accessPasswordFragment);
      }else if(tag == 616){
      	SetQuestionAndAnswerFragment qaFragment = new SetQuestionAndAnswerFragment();
      	qaFragment.loadArguments(arguments);
      	currentFragment = qaFragment;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
       FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, qaFragment);
      }else if(tag == 617){
      	SetDownloadTimeLimitFragment downloadTimeLimitFragment = new SetDownloadTimeLimitFragment();
      	downloadTimeLimitFragment.loadArguments(arguments);
      	currentFragment = downloadTimeLimitFragment;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
       FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, downloadTimeLimitFragment);
      }else if(tag == 635){
              RevisionFragmet revision = new RevisionFragmet();
              revision.readArguments(arguments);
              currentFragment = revision;
              PageStacks.getInstance().pushFragment(currentFragment, 3000);
       FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, revision);
      } else if(tag == 622) {
      	ApplicationForJoinFragment requestJoin = new ApplicationForJoinFragment();
      	requestJoin.loadDatas(arguments);
      	currentFragment = requestJoin;
        PageStacks.getInstance().pushFragment(currentFragment, 3000);
      	FragmentNavigator.getInstance().hideAndAddFragment(this, R.id.content_frame, parent, requestJoin);
      }
    }

    /**
     * Returns slidingMenu, which is null until onCreate has built it.
     */
    public final SlidingMenu applyOrientation() {
      if (slidingMenu != null) {
        return slidingMenu;
      }
      return null;
    }

    /**
     * Starts a separate activity for tags 600, 601 and 622 and ignores any other tag. Only tag 622
     * passes arguments on, through a static setter called before the start.
     */
    public final void openActivity(int tag, JSONObject arguments) {
        if (tag == 600) {
            FragmentNavigator.getInstance().startActivity(this,
                AccountActivity.class);
        } else if (tag == 601) {
            FragmentNavigator.getInstance().startActivity(this,
                SettingsActivity.class);
        } else if (tag == 622) {
        	RequestJoinActivity.setPendingArguments(arguments);
        	FragmentNavigator.getInstance().startActivity(this,
        			RequestJoinActivity.class);
        }
    }

    /**
     * Resets the content to one page chosen by tag. Tags 0–5, 621, 637 and 638 go on stack 3000, where
     * the back key finds them. Tags 602, 603 and 618 go on BackStack 1002. Tags 605, 607, 619, 620
     * and 636 go on BackStack 1001. Other pages are on no stack.
     */
    @Override
    public final void onJsonResult(int tag, JSONObject arguments) {
      // With no fileSynchronizer the session is restored before any page below is built.
      if (SolriniaApplication.fileSynchronizer == null) {
        UiHelper.getInstance().restoreSession();
      }
        // Every call starts from an empty content state. A tag that matches no branch, such as
        // 623, leaves currentFragment null, and then nothing replaces the content. BackStack 1001
        // and 1002 are not cleared here, so their pages build up across calls until the left
        // button pops them.
        currentFragment = null;
        // Only My files takes SlidingMenuReceiver's sync and link messages.
        handler = null;
        // Removal walks the contents of stack 3000, so it must run before clearFragments empties
        // PageStacks.
        FragmentNavigator.getInstance().removeFragments(this, PageStacks.getInstance().getStack(3000));
        PageStacks.getInstance().clearFragments();
        
        if (tag == 0) {
          MyFilesFragment myfilesfragment = new MyFilesFragment();
          // Tag 0 sets up My files with mode 500 and a null folder, name and list.
          myfilesfragment.setup(500, null, null, null);
          currentFragment = myfilesfragment;
          // Read after setup, so right-button presses (4602) go to the handler the fragment holds
          // at this point.
          handler = myfilesfragment.handler;
          PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if (tag == 1) {
            currentFragment = new SyncedFolderFragment();
            PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if (tag == 2) {
            currentFragment = new SharedFolderFragment();
            PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if (tag == 3) {
            currentFragment = new RecycleBin();
            PageStacks.getInstance().pushFragment(currentFragment, 3000);
        }else if((tag == 623) || (tag == 624)||(tag == 633)||(tag == 631)){
        	// these tags show no fragment here
        } else if (tag == 4) {
            currentFragment = new DownloadedFragment();
            PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if (tag == 602) {
            // Account-area pages (602, 603, 618) switch the left button to the back icon and hide
            // the right button. They go on BackStack 1002 so the left button can pop them.
            leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
            rightButton.setVisibility(View.GONE);
            titleView.setText(R.string.title_section_account);
            currentFragment = new BasicInfoFragment();
            BackStack.getInstance().pushFragment(1002, currentFragment);
        } else if (tag == 603) {
            leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
            rightButton.setVisibility(View.GONE);
            titleView.setText(R.string.title_section_space_usage);
            currentFragment = new SpaceUsageFragment();
            BackStack.getInstance().pushFragment(1002, currentFragment);
        }  else if (tag == 605) {
          leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
          // Of the pages on BackStack 1001, only 605 and 607 hide the bottom bar here. The left
          // button hides it again whenever it pops stack 1001.
          bottomBar.setVisibility(View.GONE);
          
          rightButton.setVisibility(View.GONE);
          titleView.setText(R.string.title_section_autosync_album);
          currentFragment = new AutoSyncAlbumDescriptionFragment();
          BackStack.getInstance().pushFragment(1001, currentFragment);
        } else if (tag == 607) {
          // Unlike 605, this also makes the left button visible. That matters on tablets in
          // landscape, where onCreate hid it.
          leftButton.setVisibility(View.VISIBLE);
          leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
          rightButton.setVisibility(View.GONE);
          titleView.setText(R.string.title_section_autosync_album);
          bottomBar.setVisibility(View.GONE);
          currentFragment = new TurnOffAutoSyncAlbumFragment();
          BackStack.getInstance().pushFragment(1001, currentFragment);
          
        } else if (tag == 611) {
        	// Reuses the cached PublicLinkFragment when one exists and gives it the new arguments.
        	// The page goes on no stack.
        	if(publicLinkFragment == null){
        		publicLinkFragment = new PublicLinkFragment();
        	}
              publicLinkFragment.setArguments(arguments);
              currentFragment = publicLinkFragment;
        } else if(tag == 612) {
           	leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
              rightButton.setVisibility(View.GONE);
              titleView.setText(R.string.offline_downloded_progress);
              currentFragment = new DownloadNotificationFragment();
        }else if(tag == 613){
            leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
            rightButton.setVisibility(View.GONE);
            titleView.setText(R.string.access_restrictions);
            AccessRestrictionsFragment  accessRestrictionsFragment = new AccessRestrictionsFragment();
            accessRestrictionsFragment.loadArguments(arguments);
            currentFragment = accessRestrictionsFragment;
        }else if(tag == 614){
        	// Tags 614 to 617 share one top-bar layout: the back icon on the left, a visible right
        	// button with the title_password_next text, and their own title.
        	leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
        	rightButton.setVisibility(View.VISIBLE);
        	rightButton.setText(R.string.title_password_next);
        	titleView.setText(R.string.set_expired_date);
        	SetExpiredDateFragment  expiredDateFragment = new SetExpiredDateFragment();
        	expiredDateFragment.loadArguments(arguments);
        	currentFragment = expiredDateFragment;
        }else if(tag == 615){
        	leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
        	rightButton.setVisibility(View.VISIBLE);
        	rightButton.setText(R.string.title_password_next);
        	titleView.setText(R.string.set_access_password);
        	SetAccessPasswordFragment accessPasswordFragment = new SetAccessPasswordFragment();
        	accessPasswordFragment.loadArguments(arguments);
        	currentFragment = accessPasswordFragment;
        }else if(tag == 616){
        	leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
        	rightButton.setVisibility(View.VISIBLE);
        	rightButton.setText(R.string.title_password_next);
        	titleView.setText(R.string.set_question_answer);
        	SetQuestionAndAnswerFragment qaFragment = new SetQuestionAndAnswerFragment();
        	qaFragment.loadArguments(arguments);
        	currentFragment = qaFragment;
        }else if(tag == 617){
        	leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
        	rightButton.setVisibility(View.VISIBLE);
        	rightButton.setText(R.string.title_password_next);
        	titleView.setText(R.string.set_download_time_limit);
        	SetDownloadTimeLimitFragment downloadTimeLimitFragment = new SetDownloadTimeLimitFragment();
        	downloadTimeLimitFragment.loadArguments(arguments);
        	currentFragment = downloadTimeLimitFragment;
        }else if(tag == 618) {
        	leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
        	rightButton.setVisibility(View.GONE);
        	currentFragment = new SNSFragment();
        	BackStack.getInstance().pushFragment(1002, currentFragment);
        }else if (tag == 619) {
            leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
            rightButton.setVisibility(View.GONE);
            titleView.setText(R.string.title_section_settings_security);
            currentFragment = new PwdSetupFragment();
            BackStack.getInstance().pushFragment(1001, currentFragment);
        } else if (tag == 620) {
            leftButton.setBackgroundResource(R.drawable.yn_topbar_btn_back);
            rightButton.setVisibility(View.GONE);
            titleView.setText(R.string.title_password_validator);
            currentFragment = new PwdValidatorFragment();
            BackStack.getInstance().pushFragment(1001, currentFragment);
        } else if (tag == 621) {
          transferFragment = new TransferFragment();
          currentFragment = transferFragment;
          PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if(tag == 622) {
          // Tag 622 hides the left button and the bottom bar, and shows the right button with the
          // auto_sync_skip text.
          leftButton.setVisibility(View.GONE);
          titleView.setText(R.string.auto_sync_request_join);
         
          rightButton.setVisibility(View.VISIBLE);
          rightButton.setText(R.string.auto_sync_skip);
          bottomBar.setVisibility(View.GONE);
          ApplicationForJoinFragment requestJoin = new ApplicationForJoinFragment();
          requestJoin.loadDatas(arguments);
          currentFragment = requestJoin;
        } else if (tag == 628 ||
            tag == 627 ||
            tag == 626) {
          // The chooser, group detail and search pages are cached in fields and reused across
          // calls. Each call reapplies the mode and arguments, except for the search page, which
          // receives none.
          if (fileChooserFragment == null) {
            fileChooserFragment = new FileChooserFragment();
          }
          fileChooserFragment.setMode(tag);
          fileChooserFragment.applyArguments(arguments);
          currentFragment = fileChooserFragment;
        } else if (tag == 629) {
          if (groupDetailFragment == null) {
            groupDetailFragment = new GroupDetailFragment();
          }
          groupDetailFragment.readArguments(arguments);
          currentFragment = groupDetailFragment;
        }else if (tag == 630) {
          GroupDetailListsFragment fragment = new GroupDetailListsFragment();
          fragment.loadArguments(arguments);
          currentFragment = fragment;
        } else if (tag == 634) {
          if (fileSearchFragment == null) {
            fileSearchFragment = new FileSearchFragment();
          } 
          currentFragment = fileSearchFragment;
        } else if(tag == 635){
        	RevisionFragmet revision = new RevisionFragmet();
        	revision.readArguments(arguments);
        	currentFragment = revision;
        } else if(tag == 636) {
        	BrowserFragment browser = new BrowserFragment();
        	browser.loadArguments(arguments);
        	currentFragment = browser;
        	BackStack.getInstance().pushFragment(1001, currentFragment);
        } else if (tag == 5) {
          // Always a new instance, unlike the reused fields. The arguments go to a static method
          // of MyPhotosFragment, not to this instance.
          myPhotosFragment = new MyPhotosFragment();
          MyPhotosFragment.saveFolderPath(arguments);
          currentFragment = myPhotosFragment;
          PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if (tag == 637) {
          currentFragment = new TurnBackupPhotoOnFragment();
          PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if (tag == 638) {
          currentFragment = new PhotoBackSettingFragment();
          PhotoBackSettingFragment.doNothing();
          PageStacks.getInstance().pushFragment(currentFragment, 3000);
        } else if (tag == 639) {
          currentFragment = new PhotoLocalChooserFragment();
        }

        // Nothing here resets the top bar, so the left icon, title and right button keep whatever
        // the last branch that set them chose. None of tags 0 to 5 sets them.
        if (currentFragment != null) {
            FragmentNavigator.getInstance().replaceFragment(this, R.id.content_frame, currentFragment);
        }
        // On phones a runnable is posted 50 ms later on a new Handler. On tablets nothing is
        // posted, since the menu stays pinned.
        if (!SolriniaApplication.isTablet) {
          new Handler().postDelayed(new SlidingMenuShowContentRunnable(this), 50);
        }
    }

    /**
     * Set only by onJsonResult tag 5, with a new instance each time.
     */
    private MyPhotosFragment myPhotosFragment = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the shared syncReceiver for the multi-select, file search, sync state, public
        // link, refresh and missing-remote-path actions on each resume. onStop unregisters it, so
        // broadcasts sent while the activity is stopped are not delivered to it.
        intentFilter = new IntentFilter();
        intentFilter.addAction("multi_select_enabled");
        intentFilter.addAction("multi_select_disabled");
        intentFilter.addAction("tasksearchfile");
        intentFilter.addAction("task_obj_synced");
        intentFilter.addAction("task_obj_syncing");
        intentFilter.addAction("task_obj_syncfail");
        intentFilter.addAction("task_publiclink");
        intentFilter.addAction("task_action_fresh_syncable");
        intentFilter.addAction("task_remote_path_not_exists");
        BroadcastHelper.register(syncReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        BroadcastHelper.unregister(syncReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: the top of stack 3003 (folder lists opened by onFolderAction action 502) takes
        // priority over stack 3000, and that page's onBackPressed result is returned as the
        // handled flag. If the chosen stack has no page, or for any other key, false is returned
        // without calling the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
          if (PageStacks.getInstance().getFragmentCount(3003) > 0) {
            backFragment = PageStacks.getInstance().peekFragment(3003);
          } else {
            backFragment = PageStacks.getInstance().peekFragment(3000);
          }
          FileLogger.info("FragmentActivity", "backFragment-->" + backFragment);
          if (backFragment != null) {
            return backFragment.onBackPressed();
          }
        }  
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Every focus change, gained or lost, sets the application-wide sdkEnabled flag to true.
      SolriniaApplication.sdkEnabled = true;
    }
}
