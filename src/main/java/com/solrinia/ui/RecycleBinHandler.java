/*
 * Handles recycle bin results. Code 10085 rebuilds the trash iterator sorted by name in ascending
 * order, leaves edit mode and reloads the list. Code -10000 leaves edit mode and shows a
 * not-deleted toast.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class RecycleBinHandler extends Handler {
    final RecycleBin bin;

    RecycleBinHandler(RecycleBin bin) {
        this.bin = bin;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10085:
                MessagePopup.getInstance().hide();
                // A fresh iterator is created before loadItems, and refreshAdapter comes last.
                bin.trashIterator = bin.trash.iterator(SortParameter.BY_NAME,
                        SortOrder.ASCENDING);
                RecycleBin.exitEditMode(bin);
                bin.loadItems();
                bin.refreshAdapter();
                break;
            // On failure the list is not reloaded; only edit mode is left.
            case -10000:
                MessagePopup.getInstance().hide();
                RecycleBin.exitEditMode(bin);
                ToastUtils
                        .showToast(R.string.not_delete);
                break;
            default:
                break;
        }
    }
}
