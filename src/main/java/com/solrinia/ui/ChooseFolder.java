/*
 * Lets the user walk the server's folder tree and pick an upload target. loadFolder sends a
 * "taskserverfolder" broadcast for curFolder, and onFolderData takes the matching answer, reloads
 * folderItems from FolderDataManager and redraws through refreshList. Back goes up a level until
 * "/", where it closes; choosing the current folder returns it to the caller. The last folder and
 * per-folder scroll positions are kept in UserConfig, read in onCreate and written in
 * saveScrollPosition and finish.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.util.FileListModel;
import com.solrinia.util.FolderActionListener;
import com.solrinia.util.FolderDataManager;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.YListView;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Browses server folders starting at the last upload folder. Choosing one returns it as
 * "uploadPath" with result code AddFilesToUpload.CODE_RESPOND_CHOOSE_FOLDER.
 */
public class ChooseFolder extends BaseActivity implements View.OnClickListener, FolderActionListener
{
	public final String tag = "ChooseFolder";
	
	private TextView titleText;
	private Button backButton;
	private Button closeButton;
	private Button createFolderButton;
	private Button chooseCurrentButton;
	private TextView curFolderText;
	
	YListView folderList;
	private FolderListAdapter adapter;
	
	//current folder
	String curFolder;
	
	/**
	 * Model of the last folder loaded; replaced in onFolderData from FolderDataManager's shared
	 * instance.
	 */
	private FileListModel folderDataManager;
	private Hashtable positions;
	
	//Data Loading state
	String loadState;
	
	private IntentFilter intentFilter;
	/**
	 * Items the adapter draws; empty until the first matching result arrives.
	 */
	JSONArray folderItems;

	/**
	 * Starts at the last upload folder, or "/" when none is stored, with loadState "loading"; the
	 * first request goes out from onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_folder);
		
		positions = new Hashtable();
		
		folderItems = new JSONArray();
		adapter = new FolderListAdapter(this);

		//for record the viewed positions
        JSONArray positionsList = JSON.parseArray(UserConfig.getInstance().getString("ChooseFolder", null));
        // Rebuilds positions from the array finish saved, keyed by each item's "path".
        if(positionsList != null && !positionsList.isEmpty()){
        	int count = positionsList.size();
        	FileLogger.debug(tag, "viewed positions size " + count);
        	JSONObject positionTask;
        	String key;
        	JSONObject viewPosition;
        	for(int i=0; i < count; i++){
        		positionTask = positionsList.getJSONObject(i);
        		key = positionTask.getString("path");
        		viewPosition = positionTask.getJSONObject("position");
        		
        		positions.put(key, viewPosition);
        	}
        }
        
        curFolder = UserConfig.getInstance().getString("lastuploadfolder", null);
        if(curFolder == null)
        	curFolder = "/";
        FileLogger.debug("lastuploadfolder", curFolder);
        
		curFolderText = (TextView) findViewById(R.id.tv_cur_folder);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.solrinia);
        
        backButton = (Button) findViewById(R.id.bt_option1);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		closeButton = (Button) findViewById(R.id.bt_option2);
		closeButton.setBackgroundResource(R.drawable.bt_blue);
		closeButton.setText(R.string.close);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.VISIBLE);
		
		createFolderButton = (Button) findViewById(R.id.bt_create_new_folder);
		chooseCurrentButton = (Button) findViewById(R.id.bt_choose_current);
		
		folderList = (YListView) findViewById(R.id.lv_folders_list);
		folderList.setListAdapter(adapter);
		folderList.setOnItemClickListener(itemClickListener);
		folderList.setRefreshListener(this);
		folderList.setSearchBarVisible(false);
		
		createFolderButton.setOnClickListener(this);
		chooseCurrentButton.setOnClickListener(this);
		
		intentFilter = new IntentFilter();
		intentFilter.addAction("resultfolderdata");
		
		loadState = "loading";
	}
	
	private BroadcastReceiver receiver = new FolderReceiver(this);
	private AdapterView.OnItemClickListener itemClickListener = new FolderItemClickListener(this);
	
	@Override
	public void onPause() 
	{
		FileLogger.debug(tag, "onPause");
		super.onPause();
		BroadcastHelper.unregister(receiver);
	}

	/**
	 * Registers before loading so the answer to loadFolder's broadcast can be handled; each resume
	 * asks again without forcing.
	 */
	@Override
	public void onResume() {
		FileLogger.debug(tag, "onResume");
		super.onResume();
		
		BroadcastHelper.register(receiver, intentFilter);
		
		loadFolder(false);
	}
	
	/**
	 * Reuses a recycled row only when it has all three child views of the fileinfo layout; a null
	 * row or any missing child inflates a fresh one.
	 */
	View ensureFileInfoView(View convertView){
		boolean isToInflate = true;
		if(convertView != null){
			View tempView = convertView.findViewById(R.id.iv_file_type);
			isToInflate = (tempView == null);
			if(!isToInflate){
				tempView = convertView.findViewById(R.id.tv_file_name);
				isToInflate = (tempView == null);
			}
			if(!isToInflate){
				tempView = convertView.findViewById(R.id.ll_file_state);
				isToInflate = (tempView == null);
			}
		}
		if(isToInflate){
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.fileinfo, null);
			convertView = view;
		}
		return convertView;
	}
	
	
	/**
	 * Only a result whose "path" equals curFolder counts, so an answer for a folder already left
	 * is dropped. A matching result ends the pull refresh and sets loadState "normal"; a failure
	 * with a message shows a toast, but the stored folder is still shown.
	 */
	void onFolderData(JSONObject result)
	{
		if(result == null || result.isEmpty())
			return;
		String path = result.getString("path");
		if(path != null && !path.equals("")){
			if(path.equals(curFolder)){
				FileLogger.debug(tag, "onFolderData " + path);
				
				//refresh list
				loadState = "normal";
				folderList.stopRefresh();
				
				String status = result.getString("status");
				String message = result.getString("message");
				
				if (!status.equals("succeed") && message != null && !message.equals(""))
				{
					ToastUtils.showToast(message);
				}
				
				folderDataManager = FolderDataManager.getInstance().getFolder(path);
				folderDataManager.prepare();
				folderItems = folderDataManager.getItems();
				refreshList();
			}
		}
	}
	
	/**
	 * @param force 是否强制刷新
	 */
	void loadFolder(boolean force) {
		FileLogger.debug(tag, "mCurDir " + curFolder);

		// The folder label updates at once, before its contents arrive.
		curFolderText.setText(getString(R.string.solrinia) + curFolder);
		
		JSONObject folderTask = new JSONObject();
		folderTask.put("path", curFolder);
		folderTask.put("force", force);
		BroadcastHelper.sendBroadcastWithInfo("taskserverfolder", folderTask.toJSONString());
	}
	
	/**
	 * Also stores curFolder as "lastuploadfolder", which both this screen and AddFilesToUpload
	 * read as the starting upload folder, so leaving without choosing still moves that default.
	 */
	final void saveScrollPosition(){
		FileLogger.debug(tag, "mCurFolder " + curFolder);
		//record last directory
		UserConfig.getInstance().putString("lastuploadfolder", curFolder);
		
		int firstIndex = folderList.getFirstVisiblePosition();
		View child = folderList.getChildAt(0);
		int top = 0;
		if(child != null){
			top = child.getTop();
		}
		FileLogger.debug(tag, "firstIndex " + firstIndex + " top "+ top);
		
		JSONObject viewPosition = new JSONObject();
		viewPosition.put("index", firstIndex);
		viewPosition.put("top", top);
		positions.put(curFolder, viewPosition);
	}
	
	/**
	 * Back hides only at "/". Restores the saved row and pixel offset for curFolder after the data
	 * change, or the top when none is saved.
	 */
	public void refreshList()
	{
		if (curFolder.equals("/"))
			backButton.setVisibility(View.INVISIBLE);
		else
			backButton.setVisibility(View.VISIBLE); 
		
		adapter.notifyDataSetChanged();
		
		int firstIndex = 0;
		int top = 0;
		JSONObject viewPosition = (JSONObject) positions.get(curFolder);
		if(viewPosition != null){
			firstIndex = viewPosition.getIntValue("index");
			top = viewPosition.getIntValue("top");
		}
		folderList.setSelectionFromTop(firstIndex, top);
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v == backButton) 
			onBackPressed();
		else if (v == closeButton) 
			finish();
		else if (v == createFolderButton) 
		{
			// Request code 10503 pairs with result code 10504 in onActivityResult.
			Intent intent = new Intent(this, CreateFolder.class);
			intent.putExtra("path", curFolder); 
			startActivityForResult(intent, 10503);
		}
		else if (v == chooseCurrentButton) 
		{
			// Returns curFolder under "uploadPath" with the code AddFilesToUpload checks; finish
			// then also saves it as "lastuploadfolder".
			Intent intent = new Intent();
			intent.putExtra("uploadPath", curFolder);
			setResult(AddFilesToUpload.CODE_RESPOND_CHOOSE_FOLDER, intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// At "/" this closes with no result set; elsewhere it saves the position, goes to the
		// parent and loads without forcing.
		if (curFolder.equals("/")) {
			finish();
		} else {
			saveScrollPosition();
			curFolder = AppUtils.getParentPath(curFolder);
			loadFolder(false);
		}
	}
	
	@Override
	public void onSelectionCleared()
	{
		
	}

	/**
	 * Jumps to the first row and shows the refresh indicator, then reloads curFolder with force
	 * set to true.
	 */
	@Override
	public void resetToRoot()
	{
		folderList.setSelection(0);
		folderList.startRefresh();
		
		loadFolder(true);
	}
	

	/**
	 * A created-folder result only logs the returned path; curFolder stays as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 10503)
		{
			if (resultCode == 10504)
			{
				if (data != null)
				{
					String path = data.getStringExtra("path");
					FileLogger.debug(tag, "jump to folder " + path);
				}
			}
		}
	}
	
	/**
	 * Saves the current position before collecting them so it is included, then writes all
	 * positions under "ChooseFolder" in the shape onCreate reads; super.finish runs last.
	 */
	@Override
	public void finish() {
		saveScrollPosition();
		
		//save the view positions
		Enumeration keys = positions.keys();
		String path;
		JSONArray taskList = new JSONArray();
		JSONObject taskContent;
		while(keys.hasMoreElements()){
			path = (String) keys.nextElement();
			taskContent = (JSONObject) positions.get(path);
			
			taskContent.put("path", path);
			taskContent.put("position", taskContent);
			taskList.add(taskContent);
		}
		UserConfig.getInstance().putString("ChooseFolder", taskList.toJSONString());
		
		super.finish();
	}
}
