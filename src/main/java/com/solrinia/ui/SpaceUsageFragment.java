/*
 * Shows device storage use and user quota use as two progress bars with text. It also offers one
 * button to clear cached data on the thread pool and one to pop stack 3002. refreshUsage reads the
 * external storage totals and the size of the app directory minus its metadata folder. It then
 * reads the quota from SolriniaApplication.userQuota, falling back to values saved in UserConfig.
 * It runs each time the view is created.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.utils.AppUtils;
import com.solrinia.view.MessagePopup;

import java.io.File;

public class SpaceUsageFragment extends BaseFragment implements
        View.OnClickListener {

    private ProgressBar usedProgressBar = null;
    private ProgressBar totalProgressBar = null;

    private View contentView = null;

    private Button actionButton = null;
    
    private Button manageButton = null;

    private TextView usedSpaceText = null;
    
    private TextView usageText = null;
    
    private final int spaceType = 1;

    Handler updateHandler = new SpaceUsageHandler(this);

    final void refreshUsage() {
      try {
        long totalSpace = AppUtils.getExternalTotalSpace();
        long freeSpace = AppUtils.getExternalAvailableSpace();

        File solriniaFile = new File(SolriniaApplication.solriniaDir);
        File metaFile = new File(SolriniaApplication.solriniaDir + "/metadata");
        long myFileSpace = AppUtils.getFileSize(solriniaFile);
        long metaSize = AppUtils.getFileSize(metaFile);
        // The metadata folder lies inside solriniaDir, so its size is subtracted to leave only the
        // remaining app files.
        myFileSpace = myFileSpace - metaSize;
        int totalUsagePercentage = 0;
        int realProgress = 0;
        int totalProgress = 0;
        // Guards the divisions. When totalSpace is 0, both bar values stay as they were. Example:
        // total 100 GB, free 40 GB and app files 5 GB give a progress of 60, realProgress 5 and a
        // secondary value of 55. With app files under 1 %, realProgress is 0 and the secondary
        // value drops by one.
        if (totalSpace > 0) {
          totalUsagePercentage = (int) (((totalSpace - freeSpace) * 100) / totalSpace);
          realProgress = (int) ((myFileSpace * 100) / totalSpace);
          totalProgress = totalUsagePercentage - realProgress;
          if (realProgress == 0) {
            totalProgress = totalProgress - 1;
          }
          totalProgressBar.setProgress(totalUsagePercentage);
          totalProgressBar.setSecondaryProgress(totalProgress);
        }
        
        // The text order is device used / app files / device total.
        String text = AppUtils.formatFileSize(totalSpace - freeSpace) + "/" + AppUtils.formatFileSize(myFileSpace) + "/" + AppUtils.formatFileSize(totalSpace);
        usageText.setText(text);
        
        long myFileTotalSpace = 0;
        long myFileUsedSpace = 0;
        // Quota values are saved only when the live total is nonzero, so a zero reading never
        // overwrites the saved figures.
        if (SolriniaApplication.userQuota != null) {
          myFileTotalSpace = SolriniaApplication.userQuota.getSpace();
          myFileUsedSpace = SolriniaApplication.userQuota.getUsedSpace();
          if (myFileTotalSpace != 0) {
            UserConfig.getInstance().putLong("KEY_USER_SPACE_TOTAL", myFileTotalSpace);
            UserConfig.getInstance().putLong("KEY_USER_SPACE_USED", myFileUsedSpace);
          }
        }
        
        // Without a live quota the saved values are used. If none were saved, the device total
        // becomes the quota total and used stays 0.
        if (myFileTotalSpace == 0) {
          myFileTotalSpace = UserConfig.getInstance().getLong("KEY_USER_SPACE_TOTAL", totalSpace);
          myFileUsedSpace = UserConfig.getInstance().getLong("KEY_USER_SPACE_USED", myFileUsedSpace);
        }
        int usedProgress = 0;
        if (myFileTotalSpace != 0) {
          // Example: 2 GB used of 10 GB gives 20. Anything under 1 %, and a zero quota total, is
          // shown as 1.
          usedProgress = (int) ((myFileUsedSpace * 100) / myFileTotalSpace);
           if (usedProgress == 0) {
             usedProgress = 1;
           }
           usedProgressBar.setProgress(usedProgress);
        } else {
          usedProgressBar.setProgress(1);
        }

        text = AppUtils.formatFileSizeShort(myFileUsedSpace) + "/" + AppUtils.formatFileSizeShort(myFileTotalSpace);
        usedSpaceText.setText(text);
      } catch (Exception e) {
        // An exception stops the update partway and is only printed. Views set before it keep
        // their new values and the rest keep their old ones.
        e.printStackTrace();
      }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear_cache) {
          MessagePopup.getInstance().showMessage(R.string.cleaning_cached_data);
          
          // The message is shown first and the clearing then runs on the thread pool, off the UI
          // thread.
          Runnable clearCache = new ClearCacheRunnable(SpaceUsageFragment.this);
          ThreadPoolManager.getInstance().execute(clearCache);
        } else if (v.getId() == R.id.btn_manage_space) {
          // Pops stack 3002 only when a page would remain below. It then passes this fragment and
          // the popped page to removeAndShowFragment.
          int count = PageStacks.getInstance().getFragmentCount(3002);
          if (count > 1) {
            BaseFragment fragment = PageStacks.getInstance().popFragment(3002);
            FragmentNavigator.getInstance().removeAndShowFragment(this.getActivity(), this, fragment);
          }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, but the lookups,
        // listeners and refreshUsage run every time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_engine_usage,
                container, false);
        }

        usedProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_used);
        usedProgressBar.setMax(100);
        
        totalProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_total);
        totalProgressBar.setMax(100);

        usedSpaceText = (TextView) contentView.findViewById(R.id.text_used_space);

        usageText = (TextView) contentView.findViewById(R.id.text_total_space); 
        
        actionButton = (Button) contentView.findViewById(R.id.btn_clear_cache);
        actionButton.setOnClickListener(this);

        manageButton = (Button) contentView.findViewById(R.id.btn_manage_space);
        manageButton.setOnClickListener(this);
        
        refreshUsage();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
