/*
 * Runs a five-tab home screen: four tabs each keep their own stack of fragments in a separate
 * container, and the middle tab opens a photo/video capture dialog instead of showing content. A
 * tab tap sets currentTab, and refreshTabs highlights it, restyles and pauses the tab in
 * previousTab, and then either pushes that tab's root fragment or resumes its top one. addFragment
 * pushes onto the stack of whichever tab is current, and onBackPressed pops it or exits after a
 * second press. A receiver registered between onResume and onPause refreshes the upload and
 * message badges. Capture results go through onActivityResult to MediaReview, and coming back from
 * review switches to the upload tab.
 */
package com.solrinia.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.util.MessageManager;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.data.UserConfig;

import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.utils.ToastUtils;
import com.solrinia.util.UploadManager;
import com.solrinia.SolriniaApplication;

import java.io.File;
import java.util.LinkedList;

public class YHomePage extends BaseActivity implements View.OnClickListener {

    final private String tag = "YHomePage";

    /**
     * Tab views for indexes 0 to 4, in the order onClick maps them to currentTab; tabUnused is
     * index 2 and owns no stack or container.
     */
    private RelativeLayout tabFiles, tabUpload, tabUnused, tabMsgs, tabSettings;
    /**
     * One container per stack-owning tab; each per-tab refresh makes its own container VISIBLE and
     * the other three INVISIBLE.
     */
    private FrameLayout fileContent, uploadContent, msgContent, settingsContent;
    private TextView fileListLabel, uploadLabel, msgsLabel, settingsLabel;
    private TextView uploadIndicator, msgIndicator;

    /**
     * currentTab is the tab asked for and previousTab the one last shown; refreshTabs copies
     * current into previous only after the per-tab refresh, so equality inside those methods means
     * the shown tab was tapped again.
     */
    private int currentTab, previousTab;
    /**
     * Time of the last back press that showed the exit toast; a second root-level press within
     * 2000 ms of it closes the app.
     */
    private long lastBackPressTime;

    /**
     * Raw lists of BaseFragment used as stacks: the last element is the top, visible fragment, and
     * callers cast on every read.
     */
    private LinkedList fileStack;
    private LinkedList uploadStack;
    private LinkedList msgStack;
    private LinkedList settingsStack;

    /**
     * Static, so one value is shared by every instance; onCreate resets it and then reads it when
     * deciding on the update check.
     */
    private static boolean updateChecked;

    /**
     * Refreshes one badge per custom action; it only receives while registered, between onResume
     * and onPause.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("messagestatechange")) {
                updateMsgIndicator();
            } else if (intent.getAction().equals("uploadstatechange")) {
                updateUploadIndicator();
            }
        }
    };
    private IntentFilter intentFilter;

    /**
     * Asks the content provider for the file-system path column of the first row, returning null
     * when there is no cursor or no rows; managedQuery leaves the cursor to the activity's
     * lifecycle, so it is not closed here.
     */
    private String getPathFromUri(Uri uri) {
        String path = null;
        Cursor cursor = this.managedQuery(uri, new String[] {
            MediaStore.Images.Media.DATA
        }, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        path = cursor.getString(column_index);
        return path;
    }

    /**
     * Request code 800 makes onActivityResult switch to the upload tab once the review screen
     * returns.
     */
    private void startMediaReview(String type, String filePath, Bitmap thumbnail) {
        FileLogger.debug(tag, "startMediaReview type " + type + " fillPath " + filePath);
        Intent intent = new Intent(YHomePage.this, MediaReview.class);
        intent.putExtra("type", type);
        intent.putExtra("path", filePath);
        intent.putExtra("thumbnail", thumbnail);
        // 800: media review request
        startActivityForResult(intent, 800);
    }

    /**
     * Output path handed to the camera for a photo; it is stored through UserConfig in onPause and
     * read back in onActivityResult, so the path is still known if the field is null when the
     * result arrives.
     */
    String imagePath;
    private final String imagePathKey = "YImagePath";

    /**
     * Writes only a non-null path, so a stored value is never cleared here.
     */
    private void saveImagePath() {
        if (imagePath != null) {
            UserConfig.getInstance().putString(imagePathKey, imagePath);
        }
    }

    /**
     * Fills the field only when it is empty in memory, and ignores a stored value that is missing
     * or of length zero.
     */
    private void restoreImagePath() {
        if (imagePath == null) {
            String restoredText = UserConfig.getInstance().getString(imagePathKey, null);
            if (restoredText != null && restoredText.length() != 0) {
                imagePath = restoredText;
            }
        }
    }

    /**
     * First highlights the new tab and runs its refresh while previousTab still holds the old
     * value, then restyles and pauses the old tab and records the switch.
     */
    private void refreshTabs() {
        if (currentTab == 0) {
            ((RelativeLayout) findViewById(R.id.rl_tab_0)).setBackgroundResource(R.drawable.tab_bg_hl);
            ((Button) findViewById(R.id.bt_files)).setBackgroundResource(R.drawable.tab_myfiles_hl);
            ((TextView) findViewById(R.id.tv_file_list)).setTextColor(getResources().getColor(R.color.white));
            refreshFileTab();
        } else if (currentTab == 1) {
            ((RelativeLayout) findViewById(R.id.rl_tab_1)).setBackgroundResource(R.drawable.tab_bg_hl);
            ((Button) findViewById(R.id.bt_upload)).setBackgroundResource(R.drawable.tab_upload_hl);
            ((TextView) findViewById(R.id.tv_upload)).setTextColor(getResources().getColor(R.color.white));
            refreshUploadTab();
        } else if (currentTab == 2) {
            // Index 2 never becomes current: after the dialog, currentTab goes back to
            // previousTab. Example: on tab 0, tapping tab 2 gives currentTab 2, then 0 again,
            // which equals previousTab, so nothing is reverted and tab 0 stays highlighted.
            showModeDialog();
            currentTab = previousTab;
        } else if (currentTab == 3) {
            ((RelativeLayout) findViewById(R.id.rl_tab_3)).setBackgroundResource(R.drawable.tab_bg_hl);
            ((Button) findViewById(R.id.bt_msgs)).setBackgroundResource(R.drawable.tab_no_msg_hl);
            ((TextView) findViewById(R.id.tv_msgs)).setTextColor(getResources().getColor(R.color.white));
            refreshMsgTab();
        } else if (currentTab == 4) {
            ((RelativeLayout) findViewById(R.id.rl_tab_4)).setBackgroundResource(R.drawable.tab_bg_hl);
            ((Button) findViewById(R.id.bt_settings)).setBackgroundResource(R.drawable.tab_settings_hl);
            ((TextView) findViewById(R.id.tv_settings)).setTextColor(getResources().getColor(R.color.white));
            refreshSettingsTab();
        }

        // handles the tab that is no longer current
        if (currentTab != previousTab) {
            // revert the previous tab
            LinkedList lastStack = null;
            // previousTab values of -1 or 2 match no branch, so no tab is restyled and lastStack
            // stays null.
            if (previousTab == 0) {
                ((RelativeLayout) findViewById(R.id.rl_tab_0)).setBackgroundResource(R.drawable.tab_bg_en);
                ((Button) findViewById(R.id.bt_files)).setBackgroundResource(R.drawable.tab_myfiles_en);
                ((TextView) findViewById(R.id.tv_file_list)).setTextColor(0xff797c7d);
                lastStack = fileStack;
            } else if (previousTab == 1) {
                ((RelativeLayout) findViewById(R.id.rl_tab_1)).setBackgroundResource(R.drawable.tab_bg_en);
                ((Button) findViewById(R.id.bt_upload)).setBackgroundResource(R.drawable.tab_upload_en);
                ((TextView) findViewById(R.id.tv_upload)).setTextColor(0xff797c7d);
                lastStack = uploadStack;
            } else if (previousTab == 3) {
                ((RelativeLayout) findViewById(R.id.rl_tab_3)).setBackgroundResource(R.drawable.tab_bg_en);
                ((Button) findViewById(R.id.bt_msgs)).setBackgroundResource(R.drawable.tab_no_msg_en);
                ((TextView) findViewById(R.id.tv_msgs)).setTextColor(0xff797c7d);
                lastStack = msgStack;
            } else if (previousTab == 4) {
                ((RelativeLayout) findViewById(R.id.rl_tab_4)).setBackgroundResource(R.drawable.tab_bg_en);
                ((Button) findViewById(R.id.bt_settings)).setBackgroundResource(R.drawable.tab_settings_en);
                ((TextView) findViewById(R.id.tv_settings)).setTextColor(0xff797c7d);
                lastStack = settingsStack;
            }

            // Only the leaving tab's top fragment is paused; the fragments below it were already
            // paused when something was pushed over them.
            if (lastStack != null && lastStack.size() > 0) {
                BaseFragment lastFragment = (BaseFragment) lastStack.getLast();
                lastFragment.onPause();
            }

            previousTab = currentTab;
        }
    }

    /**
     * Re-tapping the file tab with only its root fragment re-runs the list's pull refresh; with a
     * deeper stack it acts as one back press. Switching in shows the container and either pushes
     * the root "/" list on first visit or resumes the top fragment.
     */
    private void refreshFileTab() {
        int stackSize = fileStack.size();
        FileLogger.debug(tag, "FileTab stackSize " + stackSize);

        if (currentTab == previousTab) {
            // tab tapped again: refresh the root list, or go back one level
            if (stackSize == 1) {
                BaseFragment curFragment = (BaseFragment) fileStack.getLast();
                if (curFragment instanceof MyFilesFragment) {
                    MyFilesFragment fileListFragment = (MyFilesFragment) curFragment;
                    fileListFragment.onPullRefresh();
                }
            } else {
                // Also reached with an empty stack, where onBackPressed does nothing.
                onBackPressed();
            }
        } else {
            uploadContent.setVisibility(View.INVISIBLE);
            msgContent.setVisibility(View.INVISIBLE);
            settingsContent.setVisibility(View.INVISIBLE);
            fileContent.setVisibility(View.VISIBLE);
            if (stackSize == 0) {
                addFileListFragment("/", false, null, null); // push
            } else {
                BaseFragment curFragment = (BaseFragment) fileStack.getLast();
                curFragment.onResume();
                curFragment.setActive(true);
            }
        }
    }

    /**
     * Re-tapping with exactly one fragment does nothing; any other size acts as a back press,
     * which ignores an empty stack.
     */
    private void refreshUploadTab() {
        int stackSize = uploadStack.size();
        FileLogger.debug(tag, "UploadTab stackSize " + stackSize);

        if (currentTab == previousTab) {
            if (stackSize != 1) {
                onBackPressed();
            }
        } else {
            uploadContent.setVisibility(View.VISIBLE);
            msgContent.setVisibility(View.INVISIBLE);
            settingsContent.setVisibility(View.INVISIBLE);
            fileContent.setVisibility(View.INVISIBLE);
            if (stackSize == 0) {
                showUploadFragment(); // push
            } else {
                BaseFragment curFragment = (BaseFragment) uploadStack.getLast();
                curFragment.onResume();
                curFragment.setActive(true);
            }
        }
    }

    /**
     * Same pattern as the upload tab: a re-tap goes back unless the stack holds exactly one
     * fragment, and the first visit pushes the message fragment.
     */
    private void refreshMsgTab() {
        int stackSize = msgStack.size();
        FileLogger.debug(tag, "MsgTab stackSize " + stackSize);

        if (currentTab == previousTab) {
            if (stackSize != 1) {
                onBackPressed();
            }
        } else {
            uploadContent.setVisibility(View.INVISIBLE);
            msgContent.setVisibility(View.VISIBLE);
            settingsContent.setVisibility(View.INVISIBLE);
            fileContent.setVisibility(View.INVISIBLE);
            FileLogger.debug(tag, "MsgTab stackSize " + stackSize);
            if (stackSize == 0) {
                showMsgFragment(); // push
            } else {
                BaseFragment curFragment = (BaseFragment) msgStack.getLast();
                curFragment.onResume();
                curFragment.setActive(true);
            }
        }
    }

    /**
     * Tests size above one rather than not equal to one, with the same effect, since a back press
     * on an empty stack does nothing.
     */
    private void refreshSettingsTab() {
        int stackSize = settingsStack.size();
        FileLogger.debug(tag, "SettingsTab stackSize " + stackSize);

        if (currentTab == previousTab) {
            if (stackSize > 1) {
                onBackPressed();
            }
        } else {
            uploadContent.setVisibility(View.INVISIBLE);
            msgContent.setVisibility(View.INVISIBLE);
            settingsContent.setVisibility(View.VISIBLE);
            fileContent.setVisibility(View.INVISIBLE);
            if (stackSize == 0) {
                showSettingsFragment(); // push
            } else {
                BaseFragment curFragment = (BaseFragment) settingsStack.getLast();
                curFragment.onResume();
                curFragment.setActive(true);
            }
        }
    }

    /**
     * Only key 0 maps to a view, the files tab; any other key gives null.
     */
    public View getTabView(int taskTabKey) {
        if (taskTabKey == 0) {
            return tabFiles;
        }
        return null;
    }

    /**
     * The task argument is not read; a new TransferFragment is pushed onto the current tab's
     * stack.
     */
    public void showFragment(JSONObject task) {
        addFragment(new TransferFragment()); // push
    }

    /**
     * The target stack and container are chosen from currentTab, not from the fragment type, so
     * the same call lands in whichever tab is showing. For any other currentTab value nothing is
     * added to a transaction or stack, yet the fragment is still marked active.
     */
    public void addFragment(BaseFragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in,
                               android.R.anim.fade_out,
                               android.R.anim.fade_in,
                               android.R.anim.fade_out);
        // The old top is read before the push so that it can be paused afterwards.
        BaseFragment lastFragment = null;
        if (currentTab == 0) {
            if (fileStack.size() > 0) {
                lastFragment = (BaseFragment) fileStack.getLast();
            }
            ft.add(R.id.fl_filecontent, fragment);
            fileStack.addLast(fragment);
        } else if (currentTab == 1) {
            if (uploadStack.size() > 0) {
                lastFragment = (BaseFragment) uploadStack.getLast();
            }
            ft.add(R.id.fl_uploadcontent, fragment);
            uploadStack.addLast(fragment);
        } else if (currentTab == 3) {
            if (msgStack.size() > 0) {
                lastFragment = (BaseFragment) msgStack.getLast();
            }
            ft.add(R.id.fl_msgcontent, fragment);
            msgStack.addLast(fragment);
        } else if (currentTab == 4) {
            if (settingsStack.size() > 0) {
                lastFragment = (BaseFragment) settingsStack.getLast();
            }
            ft.add(R.id.fl_settingscontent, fragment);
            settingsStack.addLast(fragment);
        }

        // The old top is added over rather than replaced, so it stays in the container and
        // onBackPressed can resume it.
        if (lastFragment != null) {
            lastFragment.onPause();
            lastFragment.setActive(false);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit only schedules the transaction, so setActive runs before the fragment is
        // attached.
        ft.commit();
        fragment.setActive(true);
    }

    public void showFolderFragment(String rootFolder) {
        addFragment(new FileSearchFragment());
    }

    /**
     * Removes every MyFilesFragment in the file stack showing the same folder before pushing a new
     * one, walking from the top down so that removing index k leaves the indexes still to visit
     * unchanged. Example: stack ["/", "/a"] plus "/" removes index 0, leaving ["/a"], then pushes
     * to get ["/a", "/"]. The update, fileName and uniqueletter arguments are not read.
     */
    public void addFileListFragment(String rooFolder, boolean update, String fileName, String uniqueletter) {
        FileLogger.debug(tag, "addFileListFragment rooFolder " + rooFolder + " update " + update + " fileName " + fileName);

        // remove older list fragments showing the same folder
        for (int k = fileStack.size() - 1; k >= 0; k--) {
            BaseFragment fragment = (BaseFragment) fileStack.get(k);
            if (fragment instanceof MyFilesFragment) {
                String curFolder = ((MyFilesFragment) fragment).currentPath;
                FileLogger.debug(tag, "curFolder " + curFolder);
                if (curFolder != null && curFolder.equals(rooFolder)) {
                    FileLogger.debug(tag, "remove old fragments");
                    fragment = (BaseFragment) fileStack.remove(k);
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }

        MyFilesFragment fileListFragment = new MyFilesFragment();
        fileListFragment.setup(500, null, rooFolder, null);
        // addFragment pushes onto the current tab's stack, while the duplicate search above looked
        // only at fileStack.
        addFragment(fileListFragment);
    }

    public void showMsgFragmentFor(JSONObject task) {
        addFragment(new ApplicationForJoinFragment());
    }

    public void showUploadFragmentFor(JSONObject task) {
        addFragment(new TransferFragment());
    }

    /**
     * Hides the badge for zero or negative counts and caps the text at 99; an unread count of 150
     * shows "99".
     */
    public void updateMsgIndicator() {
        int numMsgs = MessageManager.getInstance().getUnreadCount();
        if (numMsgs <= 0) {
            msgIndicator.setVisibility(View.INVISIBLE);
        } else {
            int shownNum = numMsgs < 99 ? numMsgs : 99;
            msgIndicator.setVisibility(View.VISIBLE);
            msgIndicator.setText("" + shownNum);
        }
    }

    /**
     * Same rule for active uploads: 0 hides the badge, 5 shows "5", 250 shows "99".
     */
    public void updateUploadIndicator() {
        int numUploads = UploadManager.getInstance().getActiveCount();
        if (numUploads <= 0) {
            uploadIndicator.setVisibility(View.INVISIBLE);
        } else {
            int shownNum = numUploads < 99 ? numUploads : 99;
            uploadIndicator.setVisibility(View.VISIBLE);
            uploadIndicator.setText("" + shownNum);
        }
    }

    /**
     * Checks storage again when an item is chosen, then builds a timestamped DCIM file for the
     * photo. Item 0 sends that file to the image-capture intent with request 724; item 1 sends a
     * separate VID_ file to the video-capture intent with request 726 and EXTRA_VIDEO_QUALITY 0,
     * the low-quality setting. imagePath is overwritten for both choices.
     */
    DialogInterface.OnClickListener modeClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (!BaseActivity.isExternalStorageMounted()) {
                FileLogger.warn(tag, "sdcard not mounted!");
                ToastUtils.showToast(getString(R.string.retryinsertsdcard));
                return;
            }

            String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    fileName).getPath();
            Uri uri = Uri.fromFile(new File(imagePath));
            switch (which) {
            case 0: // photo / image
                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(imageIntent, 724);
                break;
            case 1: // video
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri videoUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "VID_" + System.currentTimeMillis() + ".mp4"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(intent, 726);
                break;
            }
        }
    };

    /**
     * The order of items decides the which index in modeClickListener: picture first (0), video
     * second (1).
     */
    public void showModeDialog() {
        if (!BaseActivity.isExternalStorageMounted()) {
            FileLogger.warn(tag, "sdcard not mounted!");
            ToastUtils.showToast(getString(R.string.retryinsertsdcard));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CharSequence[] items = {
                getString(R.string.modepicture), getString(R.string.modevideo)
        };
        builder.setItems(items, modeClickListener);
        builder.show();
    }

    public void showMsgFragment() {
        addFragment(new ApplicationForJoinFragment());
    }

    public void showUploadFragment() {
        addFragment(new TransferFragment());
    }

    public void showSettingsFragment() {
        addFragment(new SettingsFragment());
    }

    public void showAccountFragment() {
        addFragment(new MyAccountFragment());
    }

    public void showPrivacyFragment() {
        addFragment(new PwdSetupFragment());
    }

    public void showAboutFragment() {
        addFragment(new AboutAppFragment());
    }

    public void showSearchFragment() {
        addFragment(new FileSearchFragment());
    }

    /**
     * Dispatches on request code only. Photo results go by whether the output file exists, video
     * results by the URI returned in data, and both continue to MediaReview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FileLogger.debug(tag, "requestCode " + requestCode + " resultCode " + resultCode);

        if (requestCode == 724) {
            // photo capture
            FileLogger.debug(tag, "IMAGE_CAPTURE_REQCODE " + data);
            // Needed when the field is null, because the photo path lives only in imagePath and
            // UserConfig and is not in the returned intent.
            restoreImagePath();
            if (new File(imagePath).exists()) {
                startMediaReview("pictuere", imagePath, null);
            }
        } else if (requestCode == 726) {
            // video capture
            FileLogger.debug(tag, "VIDEO_CAPTURE_REQCODE " + data);

            if (data != null) {
                Uri uri = data.getData();
                FileLogger.debug(tag, ">>>>>>> uri " + uri);
                if (uri != null) {
                    FileLogger.debug(tag, ">>>>>>> path " + uri.getPath());
                    // A file URI already holds the path; any other scheme is looked up through the
                    // content provider, which can give null, and then no review starts.
                    String fillPath = "file".equals(uri.getScheme()) ? uri.getPath() : getPathFromUri(uri);
                    FileLogger.debug(tag, ">>>>>>> video real path " + fillPath);
                    if (fillPath != null) {
                        startMediaReview("video", fillPath, null);
                    }
                }
            }
        }

        else if (requestCode == 800) {
            // back from media review: switch to the upload tab
            currentTab = 1;
        }

        else if (requestCode == 712 || requestCode == 713 || requestCode == 714) {
            // forwarded to the top settings fragment
            Fragment fragment = (Fragment) settingsStack.getLast();
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The top fragment of the current tab handles the press first. If it does not, a stack deeper
     * than one loses its top and resumes the next one; at the root, a first press shows a toast
     * and a second press within 2000 ms exits. Example: presses at 10000 and 11500 exit (gap
     * 1500), while a press at 12500 after the first would show the toast again. currentTab values
     * of 2 or -1 do nothing.
     */
    @Override
    public void onBackPressed() {
        FileLogger.debug(tag, "onBackPressed");
        LinkedList curStack = null;
        if (currentTab == 0) {
            curStack = fileStack;
        } else if (currentTab == 1) {
            curStack = uploadStack;
        } else if (currentTab == 3) {
            curStack = msgStack;
        } else if (currentTab == 4) {
            curStack = settingsStack;
        }

        if (curStack != null && !curStack.isEmpty()) {
            int stackSize = curStack.size();
            FileLogger.debug(tag, "fragmentSize " + stackSize);
            BaseFragment curFragment = (BaseFragment) curStack.getLast();
            if (!curFragment.handleBackPressed()) {
                if (stackSize > 1) {
                    getSupportFragmentManager().beginTransaction().remove(curFragment).commit();
                    curStack.removeLast();
                    curFragment = (BaseFragment) curStack.getLast();
                    curFragment.onResume();
                    curFragment.setActive(true);
                } else {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtils.showToast(R.string.oncemoretoexit);
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        ToastUtils.toast.cancel();
                        finishAll();
                    }
                }
            }
        }
    }

    /**
     * A view that matches no tab leaves currentTab as it was, so refreshTabs treats the click as a
     * re-tap of the current tab.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(tabFiles)) {
            currentTab = 0;
        } else if (v.equals(tabUpload)) {
            currentTab = 1;
        } else if (v.equals(tabUnused)) {
            currentTab = 2;
        } else if (v.equals(tabMsgs)) {
            currentTab = 3;
        } else if (v.equals(tabSettings)) {
            currentTab = 4;
        }
        refreshTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.debug(tag, "onCreate");

        // Reset on every creation before it is read below, so the skip-count logic at the end runs
        // each time onCreate does.
        updateChecked = false; // reset check update
        intentFilter = new IntentFilter();
        intentFilter.addAction("messagestatechange");
        intentFilter.addAction("uploadstatechange");

        setContentView(R.layout.homepage);

        fileStack = new LinkedList();
        uploadStack = new LinkedList();
        msgStack = new LinkedList();
        settingsStack = new LinkedList();

        fileListLabel = (TextView) findViewById(R.id.tv_file_list);
        fileListLabel.getPaint().setFakeBoldText(true);

        uploadLabel = (TextView) findViewById(R.id.tv_upload);
        uploadLabel.getPaint().setFakeBoldText(true);

        msgsLabel = (TextView) findViewById(R.id.tv_msgs);
        msgsLabel.getPaint().setFakeBoldText(true);

        settingsLabel = (TextView) findViewById(R.id.tv_settings);
        settingsLabel.getPaint().setFakeBoldText(true);

        tabFiles = (RelativeLayout) findViewById(R.id.rl_tab_0);
        tabUpload = (RelativeLayout) findViewById(R.id.rl_tab_1);
        tabUnused = (RelativeLayout) findViewById(R.id.rl_tab_2);

        fileContent = (FrameLayout) findViewById(R.id.fl_filecontent);
        uploadContent = (FrameLayout) findViewById(R.id.fl_uploadcontent);
        msgContent = (FrameLayout) findViewById(R.id.fl_msgcontent);
        settingsContent = (FrameLayout) findViewById(R.id.fl_settingscontent);

        uploadIndicator = (TextView) findViewById(R.id.tv_upload_indicator);
        msgIndicator = (TextView) findViewById(R.id.tv_msg_indicator);

        tabMsgs = (RelativeLayout) findViewById(R.id.rl_tab_3);
        tabSettings = (RelativeLayout) findViewById(R.id.rl_tab_4);

        tabFiles.setOnClickListener(this);
        tabUpload.setOnClickListener(this);
        tabUnused.setOnClickListener(this);
        tabMsgs.setOnClickListener(this);
        tabSettings.setOnClickListener(this);

        // -1 matches no tab, so the first onResume sees the indexes differ and calls refreshTabs,
        // which shows the file tab and pushes the root "/" list.
        currentTab = 0;
        previousTab = -1; // 使每次都刷新tab
        lastBackPressTime = 0;

        updateMsgIndicator();

        // The update check is spaced out by a counter in preferences: offline, or online below 10,
        // the counter goes up and onCreate returns early. Once it reads 10 or more while online,
        // the broadcast goes out and the counter is no longer increased. Example: reading 9 online
        // stores 10 without a broadcast, and the next online creation broadcasts. Code added after
        // this block runs only on the broadcast path.
        int skipTime = SolriniaApplication.getPrefs().getInt("updateskiptag", 0);
        FileLogger.debug(tag, "mUpdateChecked " + updateChecked + " time " + skipTime);

        if (!updateChecked) {
            if (!NetworkMonitor.isNetworkAvailable()) {
                SharedPreferences.Editor editor = SolriniaApplication.getPrefs().edit();
                skipTime++;
                editor.putInt("updateskiptag", skipTime).commit();
                return;
            } else if (skipTime < 10) {
                SharedPreferences.Editor editor = SolriniaApplication.getPrefs().edit();
                skipTime++;
                editor.putInt("updateskiptag", skipTime).commit();
                return;
            } else {
                // if skipTime >= 10, init update check
                BroadcastHelper.sendBroadcastWithInfo("taskcheckupdate", "autodetect");
            }
        }
    }

    @Override
    public void onDestroy() {
        FileLogger.debug(tag, "onDestroy YHomePage");
        super.onDestroy();
    }

    /**
     * Saving here keeps the capture path when the camera activity covers this one; the receiver
     * stops, so badge updates wait for onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveImagePath();
        BroadcastHelper.unregister(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges are recounted because broadcasts sent while paused were missed.
        updateUploadIndicator();
        updateMsgIndicator();

        BroadcastHelper.register(receiver, intentFilter);
        // Tabs are rebuilt only when the index changed, on the first start or after a media review
        // set currentTab to 1.
        if (currentTab != previousTab) {
            refreshTabs();
        }
    }

    /**
     * Only logs and writes nothing to outState; the capture path is kept through UserConfig in
     * onPause instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FileLogger.debug(tag, "xxxxxxxxxx onSaveInstanceState");
    }

    /**
     * Acts only on the files tab and opens FileSearchFragment when the top fragment is either a
     * MyFilesFragment (through showFolderFragment, which ignores the folder) or a
     * TransferFragment. It always returns true, so the request counts as handled even when nothing
     * opens.
     */
    @Override
    public boolean onSearchRequested() {
        FileLogger.debug(tag, "->->->->->->> onSearchRequested");
        if (currentTab == 0) {
            Fragment fragment = (Fragment) fileStack.getLast();
            if (fragment instanceof MyFilesFragment) {
                MyFilesFragment folderFileFragment = (MyFilesFragment) fragment;
                String currentFolder = folderFileFragment.currentPath;
                showFolderFragment(currentFolder);
            } else if (fragment instanceof TransferFragment) {
                showSearchFragment();
            }
        }
        return true;
    }

    /**
     * Only delegates to the base activity.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
