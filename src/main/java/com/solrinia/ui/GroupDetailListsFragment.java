/*
 * Shows one of three group lists (history, blacklist or members), chosen by detailType, and lets
 * the viewer act on a tapped member. loadArguments must run before the first onCreateView, because
 * the adapter, the title and the menu logic all read detailType and the static owner, currentUser
 * and admins it fills. onCreateView starts loadData, which runs a GroupDetailListsLoader on the
 * thread pool. A row tap builds a menu that depends on permissions and shows it in a ChoicePopup,
 * whose pick returns through select, which either asks for confirmation in a dialog or reloads.
 * The static fields are shared by every instance, so loading arguments in one instance changes the
 * checks in all of them.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.User;
import com.solrinia.adapter.DetailListAdapter;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Member;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ViewUtils;
import com.solrinia.view.ChoiceListener;
import com.solrinia.view.ChoicePopup;
import com.solrinia.view.MessagePopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;

/**
 * 文件分享的群组页面
 */
public class GroupDetailListsFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ChoiceListener {

    View rootView = null;
    private Button actionButton;
    private TextView titleView;
    private OverScrollView listView = null;

    DetailListAdapter adapter = null;
    private JsonResultListener listener = null;

    ArrayList menuItems = new ArrayList();

    private ChoicePopup popupMenu = null;

    public GroupDetailType detailType = null;
    public Group group = null;
    /**
     * Static, like currentUser and admins, so the email checks below work without an instance;
     * each loadArguments call overwrites them.
     */
    public static Member owner = null;
    public static User currentUser = null;
    JSONObject arguments;
    Object[] details = null;

    boolean canEdit = false;
    boolean isAdmin = false;
    static String[] admins = null;

    public Member selectedMember = null;
    // 当前操作的类型
    int selectedAction = 0;

    Handler handler = new GroupDetailListsHandler(this);
    private Runnable refreshTask = null;

    /**
     * False when no owner is known or the email is empty; otherwise an exact, case-sensitive
     * comparison with the owner's email.
     */
    public static final boolean isOwnerEmail(String email) {
        if (owner == null || AppUtils.isEmpty(email))
            return false;

        return owner.getEmail().equals(email);
    }

    /**
     * Linear, case-sensitive scan of the admin emails; false when no list has been loaded or the
     * email is empty.
     */
    public static final boolean isAdminEmail(String email) {
        if (admins == null || AppUtils.isEmpty(email))
            return false;

        for (String value : admins) {
            if (value.equals(email)) {
                return true;
            }
        }

        return false;
    }

    public static final boolean isSelfEmail(String email) {
        // With no current user or an empty email this reports true, so onItemClick treats the
        // tapped row as the viewer's own and offers no actions.
        if (currentUser == null || AppUtils.isEmpty(email))
            return true;

        return currentUser.getEmail().equals(email);
    }

    void resetSelectedAction() {
        selectedAction = 0;
    }

    /**
     * View.OnClickListener
     * 
     * @param v
     *            Event source.
     */
    @Override
    public void onClick(View v) {

        if (v == actionButton) {
            onBackPressed();
        }
    }

    /**
     * 从对应的权限中路由出对应的权限参数
     * 
     * @param id
     *            权限ID
     */
    @Override
    public final void select(int id) {

        // A pick needs both a tapped member and a group; without either, nothing happens and
        // selectedAction keeps its old value.
        if (selectedMember == null || group == null)
            return;

        // Stored before the dialog opens, so the chosen action is still known when the dialog's
        // answer arrives.
        this.selectedAction = id;

        String name = selectedMember.getAlias() + "(" + selectedMember.getEmail() + ")";
        String groupName = group.getName();
        String body = "";
        // The id is one of the string resource ids that onItemClick put into the menu; each id
        // maps to its confirmation text, which is filled with "alias(email)" and, for grade
        // changes and removal, the group name.
        if (selectedAction != 0) {
            if (selectedAction == R.string.Share_Group_SetMemberGrade_Admin) {
                body = getString(R.string.Share_Group_Head_SetAdminBody, name, groupName);
            } else if (selectedAction == R.string.Share_Group_SetMemberGrade_User) {
                body = getString(R.string.Share_Group_Head_SetUserBody, name, groupName);
            } else if (selectedAction == R.string.Share_Group_SetMemberGrade_Remove) {
                body = getString(R.string.Share_Group_Head_RemoveBody, name, groupName);
            } else if (selectedAction == R.string.Share_GroupInvite_UnBan) {

                body = getString(R.string.Share_GroupInvite_UnBanBody, name);
                // Only the label passed to the dialog changes to the generic remove string;
                // selectedAction still holds the unban id for the dialog listener.
                id = R.string.remove;
            }
        }

        // An empty body means the id matched none of the four actions, including 0, so no dialog
        // is shown and the list is reloaded directly.
        if (!AppUtils.isEmpty(body))
            DialogHelper.createDialog(R.string.app_name, body, id, R.string.Cancel,
                    new GroupDetailListsDialogListener(this));
        else {

            loadData();
        }
    }

    final void loadData() {

        // The loading message appears first; the loader itself runs on a pool thread, not the UI
        // thread.
        MessagePopup.getInstance().showMessage(R.string.Share_Home_Loading);

        // One loader instance is reused across reloads; onBackPressed drops it, so the first load
        // after returning builds a fresh one.
        if (refreshTask == null) {
            refreshTask = new GroupDetailListsLoader(this);
        }
        ThreadPoolManager.getInstance().execute(refreshTask);
    }

    public final void loadArguments(JSONObject arg) {

        // A null argument leaves every field as it was.
        if (arg != null) {
            arguments = arg;
            try {
                // The casts run in order, so if one throws, the fields assigned before it keep
                // their new values and those after it keep their old ones; the error is only
                // printed.
                this.detailType = (GroupDetailType) arg.get("key_object");
                this.group = (Group) arg.get("key_object_group");
                owner = (Member) arg.get("KEY_OBJECT_OWNER");
                currentUser = (User) arg.get("KEY_OBJECT_USER");
                admins = (String[]) arg.get("KEY_OBJECT_ADMINS");
                this.details = (Object[]) arg.get("KEY_OBJECT_DETAILS");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Replaces this fragment with the one on top of page stack 3000; the method always returns
        // true, so the press counts as handled.
        BaseFragment f = PageStacks.getInstance().popFragment(3000);

        FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, f);

        // Clearing the loader and the pending action here means a later visit starts with no stale
        // action.
        refreshTask = null;
        selectedAction = 0;
        return true;
    }

    /**
     * BaseFragment
     * 
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is inflated and the adapter built once per instance. Later calls detach the
        // cached view from its old parent so it can be attached again, and the adapter keeps the
        // detailType it had at first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_lists, container, false);

            listView = (OverScrollView) rootView.findViewById(R.id.page_device_lists);
            listView.setOnItemClickListener(this);

            listView.hideHeaderPanels();

            adapter = new DetailListAdapter(listView, detailType);
            listView.setTrackedAdapter(adapter);

            // The hosting activity must implement JsonResultListener, or this cast throws.
            listener = (JsonResultListener) getActivity();

        } else {
            ViewUtils.removeFromParent(rootView);
        }

        if (actionButton == null) {
            actionButton = (Button) rootView.findViewById(R.id.top_action_button);
        }

        if (titleView == null) {
            titleView = (TextView) rootView.findViewById(R.id.top_title_view);
        }

        actionButton.setOnClickListener(this);

        // Back is the fallback title; it stays only when detailType is none of the three known
        // types.
        titleView.setText(R.string.Back);

        menuItems.clear();

        if (detailType.equals(GroupDetailType.DETAIL_TYPE_HISTORY)) {

            titleView.setText(R.string.Share_Group_D2_History);
        } else if (detailType.equals(GroupDetailType.DETAIL_TYPE_BLKLIST)) {

            titleView.setText(R.string.Share_Group_D2_BlackList);
        } else if (detailType.equals(GroupDetailType.DETAIL_TYPE_MEMBERS)) {

            titleView.setText(R.string.Share_Group_D2_Members);
        }

        // Every call, including reuse of the cached view, starts a fresh load.
        loadData();

        return rootView;
    }

    /**
     * AdapterView.OnItemClickListener
     * 
     * @param parent
     *            The AdapterView where the click happened.
     * @param v
     *            The view within the AdapterView that was clicked.
     * @param position
     *            The position of the view in the list.
     * @param id
     *            The row id of the item that was clicked.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // Rows without a tag are ignored, so no menu appears for them.
        if (v.getTag() == null)
            return;

        // The Member sits on the member icon's tag, not on the row's.
        v = v.findViewById(R.id.member_icon);
        Object tag = v.getTag();

        // Reset on each tap so that a row yielding no member does not leave the previous selection
        // behind.
        menuItems.clear();
        selectedMember = null;

        if (tag != null) {

            // History entries never select a member, so their menu stays empty.
            if (this.detailType.equals(GroupDetailType.DETAIL_TYPE_HISTORY) == false) {
                selectedMember = (Member) tag;

                // The viewer and the group owner are never offered actions on themselves.
                if (isSelfEmail(selectedMember.getEmail()) == false
                        && isOwnerEmail(selectedMember.getEmail()) == false) {

                    if (this.detailType.equals(GroupDetailType.DETAIL_TYPE_BLKLIST)) {

                        if (this.isAdmin) {

                            menuItems.add(R.string.Share_GroupInvite_UnBan);
                        }
                    } else if (this.detailType.equals(GroupDetailType.DETAIL_TYPE_MEMBERS)) {

                        // This local describes the tapped member, while this.isAdmin is the
                        // fragment's own field.
                        Boolean isAdmin = isAdminEmail(selectedMember.getEmail());

                        // Example: with canEdit true and a tapped member whose email is in admins,
                        // the menu offers "set as user" and "remove"; a member who is not an admin
                        // gets "set as admin" and "remove".
                        if (this.canEdit || this.isAdmin) {
                            if (isAdmin == true) {
                                menuItems.add(R.string.Share_Group_SetMemberGrade_User);
                                menuItems.add(R.string.Share_Group_SetMemberGrade_Remove);
                            } else {
                                menuItems.add(R.string.Share_Group_SetMemberGrade_Admin);
                                menuItems.add(R.string.Share_Group_SetMemberGrade_Remove);
                            }
                        }
                    }
                }
            }
        }

        // The popup is created on the first tap and then reused; picks arrive in select, with this
        // fragment as the listener.
        if (popupMenu == null) {

            popupMenu = new ChoicePopup(getActivity());
            popupMenu.setSelectionListener(this);
        }
        // The popup is shown even when menuItems is empty, as it is for history rows.
        popupMenu.showOptions(menuItems);
    }
}
