/*
 * Shows alert dialogs through one shared DialogHelper instance, created on first use. createDialog
 * builds and shows a plain dialog with optional buttons that report to the caller's listener.
 * showDialog builds or reuses a one-field text dialog whose OK button calls back into the
 * instance's onClick. The instance keeps the handler, path and action from the latest call, so
 * onClick acts on whatever was stored last. The action is a string resource id that both titles
 * the dialog and chooses what a non-empty name does: start a create, rename or group-rename task
 * on the thread pool, or make a directory directly and post its path to the handler.
 */
package com.solrinia.filemenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.task.CreateFolderTask;
import com.solrinia.task.RenameGroupTask;
import com.solrinia.task.RenameTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

import java.io.File;

public final class DialogHelper implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public String                 tag      = "DialogManager";

    /**
     * Builder kept across showDialog calls while the activity stays the same; its view is always
     * container.
     */
    private AlertDialog.Builder   dialogBuilder      = null;
    private EditText              inputField         = null;
    /**
     * Wraps inputField. While it is shown, a second input dialog is not opened, and its context
     * tells whether the cached views belong to the current activity.
     */
    private LinearLayout          container    = null;
    private Handler               handler    = null;
    private Context               context    = null;
    private String                path             = null;
    /**
     * String resource id of the pending operation, or -1 before any dialog; onClick compares it
     * with the action ids.
     */
    private int                   action           = -1;

    private static DialogHelper   instance = null;
    
    public static final AlertDialog.Builder createDialog(int title, int msg,
            int ok, int cancel, DialogInterface.OnClickListener listener) {
        // Resolves the message resource to a string, then delegates to the String overload.
        return createDialog(title, AppUtils.getResString(msg), ok, cancel, listener);
    }

    public static final AlertDialog.Builder createDialog(int title,
            String msg, int ok, int cancel, DialogInterface.OnClickListener listener) {
        if (instance == null) {
            instance = new DialogHelper();
        }
        // The shared action becomes the title id, replacing whatever an earlier showDialog stored.
        instance.action = title;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                SolriniaApplication.getActivity()).setTitle(title)
                .setMessage(msg);

        // A button id of 0 or less leaves that button off; for example cancel = 0 gives a dialog
        // with only a positive button.
        if (ok > 0) {
            dialogBuilder.setPositiveButton(ok, listener);
        }

        if (cancel > 0) {
            dialogBuilder.setNegativeButton(cancel, listener);
        }

        // Back press and outside touches do not close the dialog, so it ends only through its
        // buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
        // The dialog is already on screen; calling show() on the returned builder again would open
        // a second one.
        return dialogBuilder;
    }

    public static final void showDialog(Handler handler, String path,
            String value, int type) {
        // An empty path or a type of -1 or 0 makes the call do nothing at all.
        if (!AppUtils.isEmpty(path) && type != -1 && type != 0) {
            if (instance == null) {
                instance = new DialogHelper();
            }
            instance.handler = handler;
            instance.path = path;
            instance.action = type;
            // If an input dialog is already visible, only handler, path and action are updated and
            // nothing new is shown, so the open dialog's OK uses the new values.
            if (!(instance.container != null && instance.container.isShown())) {

                // Views are rebuilt when none exist yet or when they were made for another
                // activity than the current one; otherwise the cached views are reused.
                if (!(instance.context != null
                        && instance.dialogBuilder != null && instance.container
                        .getContext() == SolriniaApplication.getActivity())) {

                    instance.context = SolriniaApplication.getActivity();
                    // The title here is replaced with the requested type before showing; Cancel
                    // has no listener and only closes the dialog.
                    instance.dialogBuilder = new AlertDialog.Builder(
                            SolriniaApplication.getActivity())
                            .setTitle(R.string.create_folder)
                            .setPositiveButton(R.string.ok, instance)
                            .setNegativeButton(R.string.cancel, null);

                    instance.inputField = new EditText(SolriniaApplication.getActivity());
                    instance.container = new LinearLayout(SolriniaApplication
                            .getActivity());
                    // Padding is in pixels: 30 above and 40 below the input field.
                    instance.container.setPadding(0, 30, 0, 40);
                    instance.container.setClickable(false);
                    instance.container.addView(instance.inputField,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    // A reused container is still attached to the previous dialog's view, and
                    // Android refuses to add a view that already has a parent, so it is detached
                    // first.
                    ViewParent parent = instance.container.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                }

                // Null or empty clears text left from the last use, so the field never shows an
                // old name.
                if (AppUtils.isEmpty(value)) {
                    instance.inputField.setText("");
                } else {
                    instance.inputField.setText(value);
                }

                instance.dialogBuilder.setView(instance.container);
                // The same id is read back by onClick through action to choose the operation.
                instance.dialogBuilder.setTitle(type);
                instance.dialogBuilder.show();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stays null for create_offline and for unknown actions, so nothing goes to the thread
        // pool in those cases.
        Runnable task = null;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The keyboard is hidden before acting, since on an empty name a new dialog follows.
            AppUtils.hideSoftInput(context, inputField);
            String value = inputField.getText().toString();
            if (AppUtils.isEmpty(value)) {
                // An empty name reopens the dialog with the same path and action instead of
                // acting. This one is dismissed first, or its input would still be on screen.
                dialog.dismiss();
                DialogHelper.showDialog(handler, path, null, this.action);
                ToastUtils.showToast(R.string.enter_folder_name);
            } else {
                if (this.action == R.string.create_folder) {
                    task = new CreateFolderTask(handler, path, value);
                } else if (this.action == R.string.rename) {
                    task = new RenameTask(handler, path, value);
                } else if (this.action == R.string.rename_group) {
                    task = new RenameGroupTask(handler, path, value);
                } else if (this.action == R.string.create_offline) {
                    // A trailing slash is trimmed before joining: path "/a/b/" and name "x" give
                    // "/a/b/x".
                    String newPath = AppUtils.trimTrailingSlash(path) + "/" + value;
                    File file = new File(newPath);
                    // If the entry already exists or mkdir fails, no message is sent and the user
                    // gets no feedback.
                    if (!file.exists()) {
                        boolean result = file.mkdir();
                        if (result) {
                            // Only a successful mkdir sends message 10097, carrying the new
                            // directory's path as obj.
                            Message msg = new Message();
                            msg.what = 10097;
                            msg.obj = file.getPath();
                            handler.sendMessage(msg);
                        }
                    }
                }
                if (task != null) {
                    // The tasks run off the main thread and report through the handler they were
                    // given.
                    ThreadPoolManager.getInstance().execute(task);
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        
    }

}
