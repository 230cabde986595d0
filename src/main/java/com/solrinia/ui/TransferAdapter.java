/*
 * Feeds the transfer list with one row per FileItem plus trailing footer rows. setData stores the
 * item list and a parallel list of SyncEvents. getView draws each item row from both: icon, name,
 * a status badge, a size, speed and time-left line from a ProgressEvent, and a percent bar.
 * getCount pads the list with footers up to the page count of the fragment's overScrollView.
 */
package com.solrinia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrinia.R;
import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.FileStatus;
import com.solrinia.fsync.ProgressEvent;
import com.solrinia.utils.AppUtils;
import com.solrinia.view.TransferItem;

import java.util.ArrayList;

public final class TransferAdapter extends BaseAdapter {
    final TransferFragment transferFragment;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Items counted by the last getCount; positions at or above this value are footer rows.
     */
    private int dataSize;
    /**
     * dataSize plus one footer; it keeps its last value while items is null.
     */
    private int totalCount;
    /**
     * The page count, read from overScrollView on each getCount.
     */
    private int fragmentCount;
    private ArrayList items;
    /**
     * Read at the same position as items, so it must be at least as long wherever an item row is
     * drawn.
     */
    private ArrayList events;

    public TransferAdapter(TransferFragment fragment, Context context) {
        super();
        inflater = ((LayoutInflater) null);
        this.context = ((Context) null);
        dataSize = 0;
        totalCount = 0;
        fragmentCount = 0;
        items = null;
        events = null;
        transferFragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns null when items is null or empty; otherwise position must be below items.size().
     */
    private FileItem getItemAt(int position) {
        FileItem fileItem = null;
        if (this.items != null && this.items.size() != 0) {
            fileItem = (FileItem) this.items.get(position);
        }

        return fileItem;
    }

    /**
     * Both lists are stored as given, not copied, so later changes to them appear on the next
     * redraw.
     */
    public final void setData(ArrayList items, ArrayList events) {
        this.items = items;
        this.events = events;
    }

    /**
     * Example: 3 items give dataSize 3 and totalCount 4. With a page count of 10, the list reports
     * 10 rows, and positions 3 to 9 are footers.
     */
    @Override
    public final int getCount() {
        if (this.items != null) {
            this.dataSize = this.items.size();
            // one extra row for the footer view
            this.totalCount = this.dataSize + 1;
        }

        this.fragmentCount = this.transferFragment.overScrollView.getPageCount();
        return this.totalCount >= this.fragmentCount ? this.totalCount : this.fragmentCount;
    }

    @Override
    public final Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return ((long) position);
    }

    /**
     * Type 1 is an item row and type 2 is a footer, chosen by comparing position with the dataSize
     * from the last getCount.
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType = 1;
        if (position >= this.dataSize) {
            ++viewType;
        }

        return viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TransferItem transferItem;
        View itemView = convertView;
        int viewType = this.getItemViewType(position);
        if (viewType == 1) {
        	// A recycled view is reused only when it is a TransferItem; a footer view handed back
        	// is replaced by a fresh item layout.
        	if (!(itemView instanceof TransferItem)) {
        		transferItem = ((TransferItem) this.inflater.inflate(R.layout.transfer_item, null));
        		itemView = transferItem;
        	}
        	else {
        		transferItem = (TransferItem) itemView;
        	}

        	SyncEvent event = null;
        	if (this.events != null && this.events.size() != 0) {
        		event = ((SyncEvent) this.events.get(position));
        	}

        	FileItem fileItem = this.getItemAt(position);

        	// With no FileItem or no Syncable, the row keeps what it already held: the layout's
        	// defaults or a recycled row's old content.
        	if (fileItem != null) {
        		Syncable syncable = fileItem.getSyncable();
        		if (syncable != null) {
        			if ((syncable instanceof FSObject)) {
        				FSObject fsObject = ((FSObject) syncable);
        				FileStatus status = ((FileStatus) fsObject.getStatus());
        				Syncable.ObjectStatus code = status.getCode();
        				transferItem.setIconResource(fileItem.getSyncableIcon());
        				transferItem.setTitle(fsObject.getName());
                        // Only downloading and uploading set a status icon. Other statuses clear
                        // the icon.
                        if (code.equals(Syncable.ObjectStatus.STATUS_DOWNLOADING)) {
                        	transferItem.setBadgeResource(R.drawable.downloading);
                        }
                        else {
                        	if (code.equals(Syncable.ObjectStatus.STATUS_UPLOADING)) {
                        		transferItem.setBadgeResource(R.drawable.uploading);
                        	}
                        	else {
                        		transferItem.setBadgeResource(0);
                        	}
                        }

                        // A paused object shows the paused state and skips the subtitle update.
                        if (status.getCode().equals(Syncable.ObjectStatus.STATUS_PAUSED)) {
                        	transferItem.showPaused();
                        }
                        else {
                        	// This stays null when the event is not a ProgressEvent, so
                        	// setSubtitle receives null.
                        	String progressText = null;
                        	if ((event instanceof ProgressEvent)) {
                        		ProgressEvent progressEvent = ((ProgressEvent) event);
                        		// The engine gives the speed in KB/s; the sums below take bytes per second.
                        		double transferSpeed = progressEvent.getTransferSpeed() * 1024;
                        		long totalSize = progressEvent.getTotalSize();
                        		long finishedSize = progressEvent.getFinishedSize();
                        		String finishedText = AppUtils.formatFileSize(finishedSize);
                        		String sizeText = (new StringBuilder(String.valueOf(finishedText))).append("/").append(AppUtils.formatFileSize(totalSize)).toString();
                        		String speedText = (new StringBuilder(String.valueOf(sizeText))).append(". ").append(AppUtils.formatSpeed((long) transferSpeed)).toString();
                        		// remaining time in milliseconds, -1 when the speed is unknown
                        		long remainingTime = 0;
                        		if (transferSpeed > 0) {
                        			// Example: a 10,485,760 byte total with 5,242,880 done at 512
                        			// KB/s gives 524,288 B/s, 10 s and then 10000 ms. The cast
                        			// drops fractions before the multiply, so the time is in whole
                        			// seconds.
                        			remainingTime = (long) ((totalSize - finishedSize) / transferSpeed) * 1000;
                        		}
                        		else {
                        			remainingTime = -1;
                        		}

                                progressText = (new StringBuilder(String.valueOf(speedText))).append(" - ").append(AppUtils.formatDuration(remainingTime)).toString();
                        	}

                        	transferItem.setSubtitle(progressText);
                        }

                        // Example: 5,242,880 of 10,485,760 gives 50. A zero total or a
                        // non-progress event leaves 0.
                        int percent = 0;
                        if ((event instanceof ProgressEvent)) {
                        	ProgressEvent progressEvent = ((ProgressEvent) event);
                        	long totalSize = progressEvent.getTotalSize();
                        	if (totalSize != 0) {
                        		percent = ((int) (progressEvent.getFinishedSize() * 100 / totalSize));
                        	}
                        }

                        transferItem.setProgress(percent);
        			}
        			else {
        				transferItem.setTitle("not fsobject");
        				transferItem.setSubtitle("0KB/0KB. 0KB/s - 0\u79d2");
        			}
        		}
        	}
        }
        else if (viewType == 2) {
        	// Footer rows are inflated anew on every call, without reusing convertView.
        	itemView = LayoutInflater.from(this.context).inflate(R.layout.filelistitem_footerview, null);
        }
        return itemView;
    }
}
