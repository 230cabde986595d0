/*
 * Shows a success toast built from R.string.task_share_success, with the owning CreateGroupTask's
 * folder name first and the given group's name second.
 */
package com.solrinia.task;

import com.solrinia.R;
import com.solrinia.fsync.Group;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

final class GroupMessageTask implements Runnable
{
    final CreateGroupTask owner;
    private final Group group;

    GroupMessageTask(CreateGroupTask owner, Group group)
    {
        super();
        this.owner = owner;
        this.group = group;
    }

    public final void run()
    {
        ToastUtils.showToast(AppUtils.getFormattedString(R.string.task_share_success, new Object[] {
                owner.folder.getName(), group.getName()
        }));
    }
}
