/*
 * Shows the public link of a file or folder and lets the user copy, share, update or remove it.
 * setArguments resolves the shared object from a path. onCreateView then either shows the object's
 * existing link, or starts a CreateLinkTask on the thread pool with a PublicLinkHandler and shows
 * a wait popup meanwhile. The share button opens a ChoicePopup, and the chosen string-resource id
 * comes back through select, which builds text from the object and link and sends it to WeChat,
 * Weibo, SMS or email. Going back and removing the link both pop page stack 3000, reload a
 * MyFilesFragment if that is the popped page, swap to it and clear the link state.
 */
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
import com.solrinia.Syncable;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Link;
import com.solrinia.fsync.Link.ProtectType;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.task.CreateLinkTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ShareStatistics;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.ViewUtils;
import com.solrinia.utils.oauth.SinaAuth;
import com.solrinia.utils.oauth.WeChatShare;
import com.solrinia.view.ChoiceListener;
import com.solrinia.view.ChoicePopup;
import com.solrinia.view.MessagePopup;

import java.util.ArrayList;

public class PublicLinkFragment extends BaseFragment implements View.OnClickListener, ChoiceListener {
    
    /**
     * The shared object, resolved in setArguments and left null if the path matches nothing. Only
     * the instanceof File check in select distinguishes file from folder wording.
     */
    private FSObject folder = null;
    private View rootView = null;
    /**
     * Holds the URL on screen. The copy action reads this text rather than the link, so it copies
     * an empty string while a link is still being created.
     */
    TextView linkUrlText = null;
    private TextView protectTypeText = null; 
    private RelativeLayout copyLayout = null;
    private RelativeLayout disabledLayout = null;
    private RelativeLayout sendLayout = null;
    /**
     * The hosting activity, cast to JsonResultListener. It receives result code 612 when the
     * disable row is tapped.
     */
    private JsonResultListener callback = null;
    /**
     * Set only when the host is a SlidingMenuContentActivity. It opens page 613 for the update
     * action.
     */
    private SlidingMenuContentActivity slidingActivity = null;
    private ChoicePopup shareMenu = null;
    /**
     * Raw list of string-resource ids for the share menu. It is filled lazily in onClick, nulled
     * by clearLinkState and rebuilt on the next share tap.
     */
    private ArrayList shareMenuItems = new ArrayList();
    
    /**
     * Set in onCreateView only when the object already has a link. While it is null, select and
     * the link actions show a toast and stop.
     */
    Link link = null;
    
    /**
     * Read from key_from_fragment in setArguments. fastjson's getIntValue yields 0 when the key is
     * absent.
     */
    int fromFragment = 0; 
    
    /**
     * Created in onCreateView when null and handed to CreateLinkTask and to the update page.
     * Because clearLinkState nulls it, returning to this page creates a fresh one.
     */
    Handler handler = null;
    
    private TextView titleText = null;
    private Button homeButton = null;
    private Button shareButton = null;
    
    /**
     * Run when leaving the page. The next onCreateView recreates the handler and the next share
     * tap rebuilds the menu list.
     */
    final void clearLinkState() {
        link = null;
        handler = null;
        shareMenuItems = null;
    }
    
    // Called once the link has been removed: returns to the file list and refreshes it.
    final void onLinkRemoved() {
        MessagePopup.getInstance().hide();

        // Takes the previous page off stack 3000, the stack this page's navigation uses.
        BaseFragment fragment1 = PageStacks.getInstance().popFragment(3000);

        if (fragment1 instanceof MyFilesFragment) {
            MyFilesFragment filesFragment = (MyFilesFragment) fragment1;
            filesFragment.reloadItems();
        }
        FragmentNavigator navigator = FragmentNavigator.getInstance();
        // Removes this fragment and shows the popped one. A popped page that is not a
        // MyFilesFragment is shown without a reload.
        navigator.removeAndShowFragment(getActivity(), this, fragment1);

        clearLinkState();
    }
    
    @Override
    public final void select(int menuId) {
        if(link == null) {
            ToastUtils.showToast("NO LINK");
            return;
        }
        
        try {
            String type = null;
            // The file-or-folder label is used only by the SMS and email texts below; WeChat and
            // Weibo build their own text through AppUtils.
            if (folder instanceof File) {
                type = getString(R.string.text_share_file);
            } else {
                type = getString(R.string.text_share_folder);
            }
            // Quotes the name and appends the size; for a folder "Docs" whose size formats as "2
            // MB" this gives "Docs"(2 MB) with the name in quotes.
            String name = "\"" + folder.getName() + "\"(" + AppUtils.formatFileSize(folder.getSize()) + ")"; 
            String url = link.getUrl();
            
            // menuId is one of the string-resource ids that onClick put into shareMenuItems, so
            // each case label matches one menu entry.
            switch (menuId) {
                case R.string.msg_send_by_weixin:
                {
                    // If the WeChat package is missing, only a toast naming the app is shown and
                    // nothing is sent.
                    if (!AppUtils.isPackageInstalled(SolriniaApplication.getAppContext(), "com.tencent.mm")) {
                        ToastUtils.showToast(getActivity().getString(R.string.msg_install_app, AppUtils.getResString(R.string.text_wx_app_name)));
                    }   
                    else {
                        ShareStatistics.reportShare("Weixin", "File");
                        String msg  = AppUtils.buildShareTextWithName(folder, link);
     
                        // The second argument is the only difference from the next option, which
                        // passes true.
                        new WeChatShare().shareText( msg, false);
                    }
                    break;
                }
                case R.string.msg_send_by_wxfriends:
                {
                    if (!AppUtils.isPackageInstalled(SolriniaApplication.getAppContext(), "com.tencent.mm")) {
                        ToastUtils.showToast(getActivity().getString(R.string.msg_install_app, AppUtils.getResString(R.string.text_wx_app_name)));
                    }
                    else {
                        ShareStatistics.reportShare("Weixin", "File");
                        String msg  = AppUtils.buildShareTextWithName(folder, link);
                        
                        new WeChatShare().shareText(msg, true);
                    }                    
                    break;
                }
                case R.string.msg_send_by_weibo:
                {
                    // Weibo follows the same install check but builds its text with buildShareText
                    // instead of the name-based variant.
                    if (!AppUtils.isPackageInstalled(SolriniaApplication.getAppContext(), "com.sina.weibo")) {
                        ToastUtils.showToast(SolriniaApplication.getAppContext().getString(R.string.msg_install_app, AppUtils.getResString(R.string.text_weibo_app_name)));
                    }                    
                    else {
                        String msg = AppUtils.buildShareText(folder, link);
                        new SinaAuth().shareText(msg);                        
                    } 
                    
                    break;
                }                   
                // This option checks for no installed app and sends the text by SMS instead.
                case R.string.msg_send_by_weibo1:
                {
                    ShareStatistics.reportShare("Weibo", "File");
                    // Fills the Weibo message template with the label, the quoted name with size,
                    // and the URL, then hands it to the SMS composer.
                    String msg = getString(R.string.msg_send_weibo, type + name, url);
                    AppUtils.sendSms(getActivity(), msg);               
                    break;
                }    
     
                case R.string.msg_send_by_email:
                {
                    // The email subject uses only the file-or-folder label; the body adds the
                    // current user's alias, the name with size, and the URL.
                    String subject = getString(R.string.msg_send_email_subject, type);
                    
                    String msg = getString(R.string.msg_send_email_text, SolriniaApplication.getCurrentUser().getAlias(), type + name, url);
                    AppUtils.sendEmail(getActivity(), subject, msg);
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }    
    
    /**
     * Takes a fastjson object, not a Bundle. The two separate try blocks mean a failed path lookup
     * still lets key_from_fragment be read.
     */
    public final void setArguments(JSONObject arguments) {
        if (arguments != null) {
            try {
                String folderName = arguments.getString("key_folder_path");
                Syncable syncable = AppUtils.findSyncable(folderName);
                if (syncable != null) {
                    folder = (FSObject)syncable;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }            
        }
               
        if (arguments != null)
            try {
                fromFragment = arguments.getIntValue("key_from_fragment");
            }
            catch (Exception e) {
                e.printStackTrace();
            }         
    }
    
    
    
    /**
     * Starts from the free-link wording. It is replaced only for the four matched protect types,
     * so a null link, a null type or any other type all keep the free wording.
     */
    final void updateProtectTypeLabel() {  
        int txtId = R.string.msg_link_type_free;
        if (link != null) {
            try { 
                ProtectType protectType = link.getProtectType();
                if (protectType != null) {
                    if (protectType == ProtectType.PROTECT_PASSWORD) 
                        txtId = R.string.msg_link_type_password;                        
                    else if (protectType == ProtectType.PROTECT_QUESTION) 
                        txtId = R.string.msg_link_type_question;                   
                    else if (protectType == ProtectType.PROTECT_DOWNLOAD)  
                        txtId = R.string.msg_link_type_download;                   
                    else if (protectType == ProtectType.PROTECT_EXPIRATION)  
                        txtId = R.string.msg_link_type_expire;   
                }                
            }
            catch(Exception e) {
                e.printStackTrace();    
            }
        }           
        // protectTypeText comes from the inflated view, so this may only run after onCreateView.
        protectTypeText.setText(txtId);      
    }    
    
    /**
     * Reuses the protect-type label for status messages; an id of 0 leaves the current text in
     * place.
     */
    public final void setStatusText(int msgId) {
        if (msgId != 0) {
            protectTypeText.setText(msgId);            
        }
    }

    /**
     * Follows the same steps as onLinkRemoved and returns true so the back press counts as
     * handled.
     */
    @Override
    public final boolean onBackPressed() {
        FragmentNavigator navigator = null;
        MessagePopup.getInstance().hide();

        BaseFragment fragment1 = PageStacks.getInstance().popFragment(3000);

        if (fragment1 instanceof MyFilesFragment) {
            ((MyFilesFragment) fragment1).reloadItems();
        }
        navigator = FragmentNavigator.getInstance();
        navigator.removeAndShowFragment(getActivity(), this, fragment1);

        clearLinkState();
        return true;
    }

    @Override
    public void onClick(View view) {
        
        if (view.getId() == R.id.back_button) {
            onBackPressed();
        }
        else if (view.getId() == R.id.share_button) {
            // The menu opens only while no wait popup is showing, so not while a link is being
            // created or removed.
            if (!MessagePopup.getInstance().isShowing()) {
                // The popup is built once and reused on later taps.
                if (shareMenu == null) {
                    shareMenu = new ChoicePopup(getActivity());   
                    shareMenu.setSelectionListener(this);    
                }
                
                // The list is refilled when clearLinkState has nulled it or when it is empty. The
                // add order is the order the options appear in.
                if (shareMenuItems == null || shareMenuItems.isEmpty()) {
                    
                    if (shareMenuItems == null)
                        shareMenuItems = new ArrayList();
                    shareMenuItems.add(R.string.msg_send_by_weixin);
                    shareMenuItems.add(R.string.msg_send_by_wxfriends);
                    shareMenuItems.add(R.string.msg_send_by_weibo);
                    shareMenuItems.add(R.string.msg_send_by_weibo1);
                    shareMenuItems.add(R.string.msg_send_by_email);
                    
                }
                
                shareMenu.showOptions(shareMenuItems);                
            }
        }
        else if (view.getId() == R.id.copy_link_left) {
            // Copies whatever text is displayed, so no link check is needed for this branch.
            AppUtils.copyToClipboard(getActivity(), linkUrlText.getText().toString());
            ToastUtils.showToast(R.string.msg_link_copied);                     
        }  
        else  {            
            // Every id not matched above reaches this point, including the title text, which with
            // a link set then matches no branch and does nothing.
            if(link == null) {
                ToastUtils.showToast("NO LINK");
                return;
            }     
            
            int action = -1;
            if (view.getId() == R.id.disable_link_left) {
                // Only this branch sets action, which triggers callback.onJsonResult(612, null)
                // below. The disable row itself is hidden in onCreateView.
                action = 612;
            }
            else if (view.getId() == R.id.update_link_left) {
                
                // The update page gets the link and this page's handler, and is opened as page 613
                // with this fragment as its parent.
                JSONObject params = new JSONObject();
                
                params.put("key_object_link", link);
                params.put("key_object_handler", handler);
                
                slidingActivity.showFragmentWithParent(613, params, this);
            }  
            else if (view.getId() == R.id.remove_link_left) {  
                // The wait popup shown here is hidden again in onLinkRemoved; the removal runs off
                // the UI thread.
                MessagePopup.getInstance().showMessage(R.string.msg_please_wait);   
                RemovePublicLinkTask task =  new RemovePublicLinkTask(this);                
                ThreadPoolManager.getInstance().execute(task);      
            } 
            if (action != -1) {
                callback.onJsonResult(612, null); 
            }
        }        
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated only once and then reused. On later calls it is detached from its
        // old parent, whose other children stay.
        if (rootView == null) {
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view.
            rootView = inflater.inflate(R.layout.fragment_created_link, container, false);
            
            copyLayout = (RelativeLayout)rootView.findViewById(R.id.copy_link_left);
            copyLayout.setOnClickListener(this);
            
            disabledLayout = (RelativeLayout)rootView.findViewById(R.id.disable_link_left);
            disabledLayout.setOnClickListener(this);
            disabledLayout.setVisibility(View.GONE);
            
            // The remove row is not kept in a field; only its listener is needed.
            rootView.findViewById(R.id.remove_link_left).setOnClickListener(this);
            
            sendLayout = (RelativeLayout)rootView.findViewById(R.id.update_link_left);
            sendLayout.setOnClickListener(this);
            
            linkUrlText = (TextView) rootView.findViewById(R.id.txt_share_folder_link);
            protectTypeText = (TextView) rootView.findViewById(R.id.share_folder_protect_type);

            callback = (JsonResultListener)getActivity();
            
            titleText = (TextView)rootView.findViewById(R.id.title_text);
            // The title is clickable but has no branch of its own in onClick; see the fall-through
            // there.
            titleText.setOnClickListener(this);
            
            
            homeButton = (Button)rootView.findViewById(R.id.back_button);
            homeButton.setOnClickListener(this);
            
            shareButton = (Button)rootView.findViewById(R.id.share_button);
            shareButton.setOnClickListener(this);
            
        }
        else {
            try {
                ViewUtils.removeFromParent(rootView);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        
        // Created once per clearLinkState cycle, before CreateLinkTask below needs it.
        if (handler == null) {
            handler = new PublicLinkHandler(this);
        }
        
        try {
            // Re-cast on every call; if the cast fails, callback keeps its previous value.
            callback = (JsonResultListener)getActivity();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        
        try {
            if (folder != null) {
                // With an existing link, the wait popup is hidden and the URL is shown. Otherwise
                // the URL is blanked and creation starts in the background under the wait popup.
                if (folder.hasLink()) {
                    MessagePopup.getInstance().hide();
                    link = folder.getLink();
                    linkUrlText.setText(link.getUrl());
    
                }
                else {
                    linkUrlText.setText("");
                    MessagePopup.getInstance().showMessage(R.string.msg_please_wait);                    
                    CreateLinkTask task = new CreateLinkTask(handler, folder);
                    ThreadPoolManager.getInstance().execute(task);              
                    
                }  
                // Runs in both branches; in the create branch link is still null here, so the free
                // wording is shown.
                updateProtectTypeLabel();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        
        
        if (getActivity() instanceof SlidingMenuContentActivity) {
            slidingActivity = (SlidingMenuContentActivity) getActivity();
        }            
        return rootView;
    }        
    
}
