/*
 * Saves the alias typed in AliasFragment and reports to aliasHandler: code 1 on a YException, code
 * 2 on success. AliasHandler turns these into an error display or into closing the page.
 */
package com.solrinia.ui;

import com.solrinia.User;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;

final class SaveAliasTask implements Runnable {
    final AliasFragment aliasFragment;

    SaveAliasTask(AliasFragment fragment) {
        aliasFragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // The new User copies id, email, name and mobile from currentUser and takes its fourth
            // field from aliasInput.
            User user = new User(aliasFragment.currentUser.getId(), aliasFragment.currentUser.getEmail(), aliasFragment.currentUser.getName(), aliasFragment.aliasInput.getText().toString(), aliasFragment.currentUser.getMobile());
            SolriniaApplication.syncContext.updateUser(user);
            // The user is re-read from syncContext after the update, and the app-wide user is set
            // to that same object.
            aliasFragment.currentUser = SolriniaApplication.syncContext.getUser();
            SolriniaApplication.setUser(aliasFragment.currentUser);
        }
        catch (YException e) {
            e.printStackTrace();
            aliasFragment.aliasHandler.sendEmptyMessage(1);
            return;
        }

        aliasFragment.aliasHandler.sendEmptyMessage(2);
    }
}
