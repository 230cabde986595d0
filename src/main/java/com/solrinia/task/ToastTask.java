/*
 * Shows the text given at construction as a toast when run, and holds the CreateGroupTask passed
 * in.
 */
package com.solrinia.task;

import com.solrinia.utils.ToastUtils;

final class ToastTask implements Runnable
{
    
    final CreateGroupTask owner;
    private final String message;

    ToastTask(CreateGroupTask owner, String message)
    {
        super();
        this.owner = owner;
        this.message = message;
    }

    public final void run()
    {
        ToastUtils.showToast(message);
    }

}
