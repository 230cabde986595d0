/*
 * Applies one transfer action through the shared file synchronizer to either one object or a list
 * of FileItems, then tells the handler the outcome. Set a target with setTarget or setTargets
 * before run; each setter clears the other, so the last call decides which path runs.
 */
package com.solrinia.task;

import android.os.Handler;

import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;

import java.util.ArrayList;

/**
 * Resumes (2607), pauses (2608) or cancels (2609) transfers. A single target or a list gets 2603,
 * 2604 or 2605, and any YException sends 2606.
 */
public final class TransferControlTask implements Runnable {
    private int action = -1;
    private Handler handler = null;
    private FSObject target = null;
    /**
     * Holds a copy of the list passed to setTargets, so later changes to the caller's list do not
     * affect it.
     */
    private ArrayList targets = null;

    public TransferControlTask(Handler handler, int action) {
        this.handler = handler;
        this.action = action;
    }

    public final void setTarget(FSObject target) {
        targets = null;
        this.target = target;
    }

    public final void setTargets(ArrayList array) {
        target = null;
        targets = new ArrayList();
        for (Object obj : array) {
            // Each element is cast to FileItem here, so a list of any other type fails in
            // setTargets rather than in run.
            FileItem item = (FileItem) obj;
            targets.add(item);
        }
    }

    public final void run() {
        try {
            // An action other than the three codes sends nothing for a single target; with neither
            // target set, run does nothing.
            if (target != null) {
                if (action == 2607) {
                    SolriniaApplication
                            .fileSynchronizer.resume(target);
                    handler.sendEmptyMessage(2603);

                } else if (action == 2608) {
                    SolriniaApplication.fileSynchronizer.pause(target);
                    handler.sendEmptyMessage(2604);

                } else if (action == 2609) {
                    SolriniaApplication.fileSynchronizer.cancel(target);
                    handler.sendEmptyMessage(2605);

                }
            } else if (targets != null && targets.size() > 0) {
                // For a list, the synchronizer is called for each item's object in turn.
                for (Object obj : targets) {
                    FSObject item = (FSObject) ((FileItem) obj).getSyncable();
                    if (action == 2607) {
                        SolriniaApplication.fileSynchronizer.resume(item);

                    } else if (action == 2608) {
                        SolriniaApplication.fileSynchronizer.pause(item);

                    } else if (action == 2609) {
                        SolriniaApplication.fileSynchronizer.cancel(item);

                    }
                }
                // Maps the action to its done code by subtracting 4, e.g. 2608 - 4 = 2604 for
                // pause; an empty list sends nothing.
                handler.sendEmptyMessage(action - 4);
            }

        } catch (YException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2606);
        }

    }
}
