package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.ImagePickerAdapter;
import com.solrinia.data.FileItem;
import com.solrinia.data.PageStacks;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.task.UploadTask;
import com.solrinia.utils.DateUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Choose photo from album.
 * Get all photo item on background.
 */
public class AlbumFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private GridView gridView = null;
    private RelativeLayout folderRow = null, headerLayout = null;
    private TextView countLabel = null, targetLabel = null, emptyHint = null;
    private TextView selectionSummary = null;
    private Button uploadButton = null, selectAllButton = null;
    /**
     * The adapter receives this list, so items loaded into it show in the grid.
     */
    ArrayList photoItems = new ArrayList();
    /**
     * checkedTags and checkedItems are kept parallel, so index i of one matches index i of the
     * other. toggleItem relies on this when it removes an item.
     */
    private ArrayList checkedTags = new ArrayList();
    private ArrayList checkedItems = new ArrayList();
    private View rootView = null;
    ImagePickerAdapter photoAdapter = null;
    private JsonResultListener listener = null;
    private boolean hasLoaded = false;
    
    private int selectionLimit = 0;
    private String targetDir = null;
    private int photoCount = 0;
    private int videoCount = 0;
    
    private Handler messageHandler = new AlbumHandler(this);
    
    public final void setTargetDir(String dir) {
        targetDir = dir;
    }
    
    /**
     * A null label leaves the current text. targetLabel is assigned only in onCreateView.
     */
    public final void setTargetLabel(String label) {
        if (label != null) {
            targetLabel.setText(label);
        }
    }
    
    @Override
    public final boolean onBackPressed() {
        boolean result = false;
        checkedTags.clear();
        checkedItems.clear();
        if (PageStacks.getInstance().getFragmentCount(3000) > 1) {
            resetSelection();
            result = true;
        }
        return result;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Exceptions thrown while toggling are swallowed here.
        if (buttonView instanceof CheckBox) {
            try {
                toggleItem((CheckBox)buttonView);
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Adds or removes the box's path tag. The suffix checks are case-sensitive: after checking
     * a.jpg and b.mp4 the summary shows 1 photo and 1 video, while a.JPG is selected but counted
     * in neither.
     */
    private void toggleItem(final CheckBox box) {
        String tag = (String)box.getTag();
        if (box.isChecked()) {
            // The duplicate check keeps both lists aligned and stops a count from going up twice.
            if (!checkedTags.contains(tag)) {
                checkedTags.add(tag);
                checkedItems.add(new FileItem(tag));
                if (tag.endsWith(".png") || tag.endsWith(".jpg") || tag.endsWith(".jpeg") || tag.endsWith(".gif")) {
                    photoCount++;
                } else if (tag.endsWith(".mp4") || tag.endsWith(".3gp")) {
                    videoCount++;
                }
                selectionSummary.setText(SolriniaApplication.getActivity().getString(R.string.format_photo_summary, photoCount, videoCount));
            }
         } else {
             // The index is taken before removal, so the FileItem at the same position can be
             // removed too.
             int index = checkedTags.indexOf(tag);
             checkedTags.remove(tag);
             FileLogger.info("AlbumFragment", "checkedYSyncable.index-->" + index);
             if (checkedItems != null) {
                 checkedItems.remove(index);
                 if (tag.endsWith(".png") || tag.endsWith(".jpg") || tag.endsWith(".jpeg") || tag.endsWith(".gif")) {
                     photoCount--;
                 } else if (tag.endsWith(".mp4") || tag.endsWith(".3gp")) {
                     videoCount--;
                 }
                 
                 if (checkedItems.size() > 0) {
                    selectionSummary.setText(SolriniaApplication.getActivity().getString(R.string.format_photo_summary, photoCount, videoCount));
                 } else {
                     selectionSummary.setText(R.string.clear_selection_summary);
                 }
             }
         }
    }
    
    public void onClick(final View view) {
        if (view.getId() == R.id.button_clear_selection) {
            // Clear
            checkedTags.clear();
            checkedItems.clear();
            resetSelection();
        } else if (view.getId() == R.id.row_album_folder) {
            // Opens MyFilesFragment in mode 502 on stack 3003 to choose the target folder.
            MyFilesFragment folder = new MyFilesFragment();
            folder.setup(502, null, null, null);
            PageStacks.getInstance().pushFragment(folder, 3003);
            FragmentNavigator.getInstance().hideAndAddFragment(getActivity(), R.id.content_frame, this, folder);
        } else if (view.getId() == R.id.button_upload) {
        	if (checkedItems != null && checkedItems.size() == 0) {
        		ToastUtils.showToast(R.string.download_no_item_checked);
        	} else {
        		if (targetDir != null) {
        			// More than 100 items are refused with a toast, and the selection is kept.
        			// Exactly 100 items are uploaded.
        			if (checkedItems.size() > 100) {
        				ToastUtils.showToast(R.string.picker_reach_maximum);
        				return;
        			}
        			// The task gets a clone, so clearing checkedItems below does not empty the
        			// task's list.
        			final UploadTask uploadTask = new UploadTask(targetDir, (ArrayList) checkedItems.clone());
		            ThreadPoolManager.getInstance().execute(uploadTask);
        		}
	            // Without targetDir nothing is uploaded, but the selection is still cleared and
	            // the page left.
	            checkedTags.clear();
	            checkedItems.clear();
		        resetSelection();
        	}
        } else if (view.getId() == R.id.text_message && gridView != null) {
            // Tapping the hint text scrolls the grid back to the top.
            gridView.setSelection(0);
        }
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is reused, but the child views and listeners are bound again on every
		// call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.album_layout, container, false);
		}
		listener = (JsonResultListener)getActivity();
		folderRow = (RelativeLayout) rootView.findViewById(R.id.row_album_folder);
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.album_header_layout);
		countLabel = (TextView) rootView.findViewById(R.id.label_count);
		targetLabel = (TextView) rootView.findViewById(R.id.label_target);
		uploadButton = (Button) rootView.findViewById(R.id.button_upload);
		selectAllButton = (Button) rootView.findViewById(R.id.button_clear_selection);
		emptyHint = (TextView) rootView.findViewById(R.id.text_message);
		selectionSummary = (TextView) rootView.findViewById(R.id.text_selection_summary);
		gridView = (GridView) rootView.findViewById(R.id.album_gridview);
		folderRow.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        emptyHint.setOnClickListener(this);
        
        gridView.setBackgroundColor(getResources().getColor(R.color.transparent));
        photoAdapter = new ImagePickerAdapter(getActivity());
        // The adapter shares checkedTags, so the checkbox states follow the selection.
        photoAdapter.setPathsAndSelection(photoItems, checkedTags);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(this);
        
        
        emptyHint.setText(R.string.get_all_for_photo);
        selectionSummary.setText(R.string.clear_selection_summary);
        
        if (targetDir != null) {
            targetLabel.setText(targetDir);
        }
        
        // add scroll listener
        gridView.setOnScrollListener(new AlbumScrollListener(this));
        
        // photoItems is filled by a background task.
        AlbumLoadTask loadTask = new AlbumLoadTask(this);
        loadTask.execute();
        
		return rootView;
	}
	

	public static void noopBeforeLoad() {
		
	}
	
	public static void noopAfterLoad() {
	    
	}
    
	/**
	 * Resets the counters and leaves by popping stack 3000. Callers clear the selection lists
	 * themselves.
	 */
	private void resetSelection() {
        photoCount = 0;
	    videoCount = 0;
	    BaseFragment go = PageStacks.getInstance().popFragment(3000);
		FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, go);
	}
	
	/**
	 * Appends the media file paths under folder to result, recursing into folders that are not
	 * hidden, and returns result. A null or missing folder returns result unchanged. The suffix
	 * match ignores case over the whole path, so "/DCIM/IMG_1.JPG" is added.
	 */
	final ArrayList collectMediaFiles(final File folder, final ArrayList result) {
	    
        if (folder == null || !folder.exists()) {
            // do nothing
        } else {
            File[] files = folder.listFiles();
            if (files == null) {
                return result;
            }
            TreeMap map = new TreeMap();
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    collectMediaFiles(file, result);
                } else {
                    String filename = file.getPath().toLowerCase(Locale.ENGLISH);
                    String date = DateUtils.formatDate(file.lastModified(), "yyyy/MM/dd HH:mm:ss.SSS");
                    if (filename.endsWith(".jpg")
                            || filename.endsWith(".png")
                            || filename.endsWith(".mp4")
                            || filename.endsWith(".gif")
                            || filename.endsWith(".3gp") 
                            || filename.endsWith(".jpeg")) {
                        result.add(file.getPath());
                    }
                }
            }
        }
        
        return result;
    }
	
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CheckBox box = (CheckBox) view.findViewById(R.id.choose);
        // A tap anywhere in the cell flips its checkbox.
        box.setChecked(!box.isChecked());
        toggleItem(box);
    }
}
