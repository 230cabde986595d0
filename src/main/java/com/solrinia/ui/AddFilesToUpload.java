/*
 * Lets a user pick local files and send them as upload tasks to a chosen server folder. Browsing
 * works by broadcast: refreshFolder asks for the current local folder with a "tasklocalfolder"
 * broadcast, and onLocalData takes the answer, rebuilds folderModel, sets the state and redraws
 * the list. Files shared in through ACTION_SEND or ACTION_SEND_MULTIPLE, or passed to
 * addFileToUpload, collect in toUploadList with a target path under uploadPath. The upload button
 * broadcasts one "taskuploadfile" per entry and closes. Scroll positions per folder are kept in
 * positions, saved to UserConfig on finish when logged in, and read back in onCreate.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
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
import com.solrinia.util.FileListManager;
import com.solrinia.util.FileListModel;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.utils.ToastUtils;
import com.solrinia.util.SOLRINIA;
import com.solrinia.view.YFileInfo;
import com.solrinia.view.YListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class AddFilesToUpload extends BaseActivity implements View.OnClickListener
{
	private static final String tag = "AddFilesToUpload";
	
	/**
	 * Request and result codes for ChooseFolder and the login screen; onActivityResult acts only
	 * when a request code and its matching respond code arrive together.
	 */
	public static final int CODE_REQUEST_CHOOSE_FOLDER = 10501;
	public static final int CODE_RESPOND_CHOOSE_FOLDER = 10502;
	public static final int CODE_REQUEST_LOGIN = 10505;
	public static final int CODE_RESPOND_LOGIN = 10506;
	
	//for upload path
	private Button choosePlaceButton;
	/**
	 * Server folder the queued files go to; each queued entry's "path" is this folder joined with
	 * the file name, and onActivityResult rewrites every entry when this changes.
	 */
	private String uploadPath;
	private TextView curDirText;
	/**
	 * Gates onResume's register-and-refresh and finish's saving; stays false when no user token
	 * exists at start until login reports success.
	 */
	private boolean loggedIn;
	
	private Button backButton;
	private Button closeButton;
	private TextView titleText;
	
	/**
	 * Local path of a shared file; while set, updateList scrolls to that file instead of the saved
	 * position.
	 */
	private String actionSendPath;
	
	//for uploading file List
	String curFolder;
	String stateMessage;
	/**
	 * Starts blank; setState ignores a change to the same value, so buttons only change on a real
	 * transition.
	 */
	int state = State.blank;
	FileListModel folderModel;
	/**
	 * Queue of file objects to upload, each given "name", a server "path" and "is_checked" by
	 * addFileToUpload.
	 */
	JSONArray toUploadList;
	private FileListAdapter adapter;
	private IntentFilter intentFilter;

	//to upload
	private Button uploadButton;
	
	YListView fileList;
	
	//local file store
	private FileListManager folderManager;
	
	//to record the view position
	private Hashtable positions;
	
	/**
	 * List states, each tied by setState to a message and to which buttons are enabled.
	 */
	private static class State
	{
		static final int blank = 0;
		static final int refreshing = 1;
		static final int nomedia = 2;
		static final int nocontent = 3;
	}
	/**
	 * Blank enables both buttons; refreshing keeps folder choice but disables upload; no media and
	 * no content disable both.
	 */
	private void setState(int newState){
		FileLogger.debug(tag, "change oldState " + state + " --> newState " + newState);
		if(state != newState){
			state = newState;
			
			if(state == State.blank){
				stateMessage = getString(R.string.blank);
				uploadButton.setEnabled(true);
				choosePlaceButton.setEnabled(true);
			}
			else if(state == State.refreshing){
				stateMessage = getString(R.string.refreshing);
				uploadButton.setEnabled(false);
				choosePlaceButton.setEnabled(true);
			}
			else if(state == State.nomedia){
				stateMessage = getString(R.string.nomedia);
				uploadButton.setEnabled(false);
				choosePlaceButton.setEnabled(false);
			}
			else if(state == State.nocontent){
				stateMessage = getString(R.string.nocontent);
				uploadButton.setEnabled(false);
				choosePlaceButton.setEnabled(false);
			}
		}
	}
	
	
     private AdapterView.OnItemClickListener itemClickListener = new FileItemClickListener(this);
	
	/**
	 * Turns a shared uri into a local path, moves the browser to that file's parent folder and
	 * queues the file; a uri that gives no path is only logged and nothing is queued.
	 */
	private void handleSendFile(Uri uri){
		FileLogger.debug(tag, "onActionSendFile " + uri);
		actionSendPath = getPathFromUri(uri);
		
		FileLogger.debug(tag, "mActionSendPath " + actionSendPath);
		
		if(actionSendPath == null){
			FileLogger.error(tag, "internal error, can't parse uri");
		}
		else{
			curFolder = AppUtils.getParentPath(actionSendPath);
			JSONObject file = AppUtils.getFileInfo(actionSendPath);
			addFileToUpload(file);
		}
	}
	
	/**
	 * A uri whose text contains "video" or "images" is looked up through the media provider; any
	 * other is taken as a file path and kept only if that file exists. A null uri or scheme gives
	 * null, and so does any result inside the app's own data directory.
	 */
	private String getPathFromUri(Uri uri){
		String path = null;
		if(uri != null){
			String scheme = uri.getScheme();
			Log.d(tag, "uri scheme " + scheme);
			if(scheme != null){
				if(uri.toString().contains("video"))
					path = queryVideoPath(uri);
				else if(uri.toString().contains("images"))
					path = queryImagePath(uri);
				else{
					path = uri.getPath();
					if(path != null){
						File file = new File(path);
						if(!file.exists())
							path = null;
					}
				}
				if(path != null && isInAppDataDir(path)){
					Log.d(tag, "uri points into application data " + uri);
					path = null;
				}
			}
		}
		return path;
	}
	
	/**
	 * Compares canonical paths, so ".." segments or links can't place a path inside the data dir
	 * unseen. Adding the separator keeps a sibling such as dataDir + "x" from matching by prefix.
	 * If canonicalising fails, the path counts as inside and is rejected.
	 */
	private boolean isInAppDataDir(String path){
		try{
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		}
		catch(IOException e){
			return true;
		}
	}
	
	/**
	 * Reads the DATA column of the first row the provider returns; no cursor, no such column or no
	 * row gives null.
	 */
	private String queryVideoPath(Uri uri){
		String path = null;
		//query path
		String[] proj = { MediaStore.Images.Media.DATA }; 
		Cursor cursor = managedQuery(uri, proj, null, null, null); 
		// A provider without the data column gives no cursor or no such column, and so no path.
		int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
		
		if(column_index >= 0 && cursor.moveToFirst()){
			path = cursor.getString(column_index);
		}
		return path;
	}

	/**
	 * Same lookup as queryVideoPath, for image uris.
	 */
	private String queryImagePath(Uri uri){
		String path = null;
		//query path
		String[] proj = { MediaStore.Images.Media.DATA }; 
		Cursor cursor = managedQuery(uri, proj, null, null, null); 
		// A provider without the data column gives no cursor or no such column, and so no path.
		int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
		
		if(column_index >= 0 && cursor.moveToFirst()){
			path = cursor.getString(column_index);
		}
		return path;
	}
	
	/**
	 * The target is uploadPath + "/" + name passed through AppUtils.normalizePath; nothing stops
	 * the same file being queued twice.
	 */
	void addFileToUpload(JSONObject file){
		FileLogger.debug(tag, "addFileToUpload " + file);

		String fileName = file.getString("name");
		String path = AppUtils.normalizePath(uploadPath + "/" + fileName);
		file.put("path", path);
		file.put("is_checked", true);
		toUploadList.add(file);
	}
	
	
	private BroadcastReceiver receiver = new FileReceiver(this);
	
	/**
	 * Searches only the rows now on screen, matching each row's name text against the last segment
	 * of the file's "path"; a file scrolled out of view gives null.
	 */
	public View findFileView(JSONObject file){
		int firstIndex = fileList.getFirstVisiblePosition();
		int lastIndex = fileList.getLastVisiblePosition();
		
		String fileName = AppUtils.getFileName(file.getString("path"));
		for(int i=firstIndex; i <= lastIndex;i ++){
			View itemView = fileList.getItemView(i);
			if(itemView != null){
				TextView nameView = (TextView) itemView.findViewById(R.id.tv_file_name);
				if(nameView != null){
					String name = nameView.getText().toString();
					if(name.equals(fileName)){
						return itemView;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Results for any folder other than curFolder are ignored, so a late answer for a folder
	 * already left does not redraw the list. A failure status with a message shows a toast, yet
	 * the folder is still reloaded from folderManager and shown.
	 */
	void onLocalData(JSONObject result){
		if(result == null || result.isEmpty())
			return;
		
		String path = result.getString("localpath");
		if(path != null && !path.equals("")){
			if(path.equals(curFolder)){
				String status = result.getString("status");
				String message = result.getString("message");
				
				if (!status.equals("succeed") && message != null && !message.equals(""))
				{
					ToastUtils.showToast(message);
				}

				folderModel = folderManager.getFolder(path);
				folderModel.prepare();
				if(folderModel.isEmpty()){
					setState(State.nocontent);
				}
				else{
					setState(State.blank);
				}
				updateList();

				// Cleared here so the jump to a shared file happens on the first matching load
				// only; later refreshes restore saved positions instead.
				if(actionSendPath != null)
					actionSendPath = null;
			}
		}
	}
	
	/**
	 * Redraws only the one visible row for the task's path, not the whole list; nothing happens if
	 * the file isn't in the model, its row isn't visible or the row isn't a YFileInfo.
	 */
	final void updateThumbnail(JSONObject task){
		String path = task.getString("path");
		JSONObject file = folderModel.findByPath(path);
		if(file != null){
			//update the specific View
			View view = findFileView(file);
			if(view != null && view instanceof YFileInfo){
				YFileInfo fileInfo = (YFileInfo) view;
				Bitmap icon = AppUtils.getThumbnail(file);
				if(icon != null){
					fileInfo.setIcon(icon);
				}
				FileLogger.debug(tag, "Updated thumbnail icon " + file);
			}
		}
	}
	
	private void uploadSelectedFiles(){
		int uploadCount = toUploadList.size();
		FileLogger.debug(tag, "mToUploadList size " + uploadCount);
		JSONObject task;
		for(int i=0; i < uploadCount; i++){
			// Each entry is cloned before "status" is removed, so the queued entry keeps its own
			// fields; every entry is sent whatever its "is_checked" value.
			task = (JSONObject) toUploadList.getJSONObject(i).clone();
			task.remove("status");
			BroadcastHelper.sendBroadcastWithInfo("taskuploadfile", task.toJSONString());
		}
	}
	
	private void updateList(){
		
		// The back button hides when curFolder is a substring of SOLRINIA.localRoot, which
		// includes the root itself.
		if(SOLRINIA.localRoot.contains(curFolder)) 
			backButton.setVisibility(View.INVISIBLE);
		else 
			backButton.setVisibility(View.VISIBLE);

		adapter.notifyDataSetChanged();
		// With a pending shared file, puts that file's row at the top; otherwise restores this
		// folder's saved row and offset, or the list start if none is saved. A saved index 12 with
		// top -30 puts row 12 thirty pixels above the list's top edge.
		if(actionSendPath != null){
			String name = AppUtils.getFileName(actionSendPath);
			int index = folderModel.indexOfName(name);
			FileLogger.info(tag, "mActionSendFile " + actionSendPath + " fileIndex " + index);	
			fileList.setSelectionFromTop(index, 0);
		}
		else{
			//scroll
			int firstIndex = 0;
			int top = 0;
			JSONObject viewPosition = (JSONObject) positions.get(curFolder);
			if(viewPosition != null){
				firstIndex = viewPosition.getIntValue("index");
				top = viewPosition.getIntValue("top");
			}
			
			fileList.setSelectionFromTop(firstIndex, top);
		}
	}
	
	
	/**
	 * Also stores curFolder as "lastviewfolder", which onCreate reads to reopen there. The offset
	 * is the first child's top, zero or negative when that row is partly scrolled off; with no
	 * children it is 0.
	 */
	final void saveScrollPosition(){
		FileLogger.debug(tag, "mCurFolder " + curFolder);
		//record last directory
		UserConfig.getInstance().putString("lastviewfolder", curFolder);
		
		int firstIndex = fileList.getFirstVisiblePosition();
		View child = fileList.getChildAt(0);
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
	 * Linear search of the queue by each entry's "localpath", giving the first matching index, or
	 * -1 for a null or empty queue or no match.
	 */
	public int indexOfLocalPath(String path){
		int index = -1;
		
		if(toUploadList != null){
			int count = toUploadList.size();
			if(count > 0){
				synchronized (this) {
					JSONObject uploadTask;
					for(int i=0; i < count; i++){
						uploadTask = toUploadList.getJSONObject(i);
						String localPath = uploadTask.getString("localpath");
						if(localPath != null && localPath.equals(path)){
							index = i;
							break;
						}
					}
				}
			}
		}
		
		return index;
	}
	 
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new upload folder retargets every queued entry, including ones queued before the
        // change; a null or empty path keeps the old folder.
        if (requestCode == CODE_REQUEST_CHOOSE_FOLDER) {
            if (resultCode == CODE_RESPOND_CHOOSE_FOLDER) {
                if (data != null) {
                    String path = data.getStringExtra("uploadPath");
                    FileLogger.debug(tag, "uploadPath Changed to " + path);
                    if(path != null && !path.equals("")){
                    	uploadPath = path;
                    	choosePlaceButton.setText(getString(R.string.solrinia) + uploadPath);
                    	final int uploadCount = toUploadList.size();
						for (int i = 0; i < uploadCount; i++) {
							final JSONObject uploadTask = toUploadList.getJSONObject(i);
							final String fileName = uploadTask.getString("name");
							String p = AppUtils.normalizePath(uploadPath + "/" + fileName);
							uploadTask.put("path", p);
						}
                    }
                }
            }
        }

        // A failed login closes everything through finishAll; any other result code or null data
        // leaves loggedIn unchanged.
        if (requestCode == CODE_REQUEST_LOGIN) {
			if (resultCode == CODE_RESPOND_LOGIN) {
				if (data != null) {
					boolean resultlogin = data.getBooleanExtra("resultlogin", false);
					FileLogger.debug(tag, "login succeed " + resultlogin);
					if (resultlogin) {
						loggedIn = true;
					} else {
						finishAll();
					}
				}
			}
		}
    }
	
	 
	/**
	 * Persists positions only when logged in, saving the current folder's position first. Each
	 * stored item is the position object with "path" and "position" added, the two keys onCreate
	 * reads back.
	 */
	@Override
	public void finish() {
		super.finish();
		if(loggedIn){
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
			UserConfig.getInstance().putString("AddFilesToUpload", taskList.toJSONString());
		}
	}
	
	/**
	 * At the local root this closes; elsewhere it saves the position, moves to the parent and
	 * starts a reload whose answer arrives later in onLocalData.
	 */
	@Override
	public void onBackPressed() {
		//record last directory
		if (SOLRINIA.localRoot.contains(curFolder)) {
			finish();
		} else {
			saveScrollPosition();
			curFolder = AppUtils.getParentPath(curFolder);
			refreshFolder();
		}
	}
	
	/**
	 * The upload button with an empty queue only shows a toast; otherwise all upload broadcasts go
	 * out before the screen closes. Choosing a place saves the scroll position first.
	 */
	@Override
	public void onClick(View v) {
		if(v == backButton)
			onBackPressed();
		else if(v == closeButton)
			finish();
		else if(v == choosePlaceButton){
			saveScrollPosition();
			Intent intent = new Intent(this, ChooseFolder.class);
			startActivityForResult(intent, CODE_REQUEST_CHOOSE_FOLDER);
		}
		else if(v == uploadButton){
			if(toUploadList.isEmpty())
			{
				ToastUtils.showToast(R.string.nofileselected);
			}
			else
			{
				uploadSelectedFiles();
				finish();
			}
		}
	}

	/**
	 * Restores the last viewed local folder (default localRoot), the last upload folder (default
	 * "/") and saved positions before wiring views. Shared files are handled last, after
	 * uploadPath is set, since addFileToUpload builds each target from it.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		FileLogger.debug(tag, "onCreate");
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.add_files_to_upload);
        
        folderManager = FileListManager.getInstance();
        folderModel = new FileListModel();
        
        toUploadList = new JSONArray();
        
        adapter = new FileListAdapter(this);
        
        positions = new Hashtable();
        
        intentFilter = new IntentFilter();
        
        curFolder = UserConfig.getInstance().getString("lastviewfolder", null);
        if(curFolder == null)
        	curFolder = SOLRINIA.localRoot;
        
        uploadPath = UserConfig.getInstance().getString("lastuploadfolder", null);
        if(uploadPath == null)
        	uploadPath = "/";
        FileLogger.debug(tag, "mUploadPath " + uploadPath);
        
        //for record the viewed positions
        JSONArray positionsList = JSON.parseArray(UserConfig.getInstance().getString("AddFilesToUpload", null));
        // When nothing was saved, positions stays empty and every folder opens at its top.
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
        
        state = State.blank;
        
        backButton = (Button) findViewById(R.id.bt_option1);
		backButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(this);
        
		closeButton = (Button) findViewById(R.id.bt_option2);
		closeButton.setOnClickListener(this);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText(R.string.close);
        
		choosePlaceButton = (Button) findViewById(R.id.bt_choose_place);
		choosePlaceButton.setText(getString(R.string.solrinia) + uploadPath);
		choosePlaceButton.setOnClickListener(this);
		
        uploadButton = (Button) findViewById(R.id.bt_upload);
        uploadButton.setOnClickListener(this);
        
        fileList = (YListView) findViewById(R.id.lv_file_list);
        fileList.setListAdapter(adapter);
        fileList.setOnItemClickListener(itemClickListener);
        fileList.setSearchBarVisible(false);
        fileList.setUpdateBarVisible(false);
        
        curDirText = (TextView) findViewById(R.id.tv_cur_dir);
        
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.localfile);
        titleText.setOnClickListener(this);
        
        intentFilter.addAction("resultlocaldata");
        intentFilter.addAction("resultthumbnailicon");

		// Without a user token the user goes to YAuthorize first; until that returns success,
		// loggedIn is false so onResume neither registers the receiver nor loads a folder.
		if (SOLRINIA.userToken == null || SOLRINIA.userToken.equals(""))
		{
			loggedIn = false;
			Intent intent = new Intent(this, YAuthorize.class);
			intent.putExtra("forwhat", "Authorization");
			startActivityForResult(intent, CODE_REQUEST_LOGIN);
		}
		else
		{
			loggedIn = true;
		}
        
        //for handle the ACTION_SEND intent
        Intent startIntent = getIntent();
        Bundle extras = startIntent.getExtras();
		if (extras != null) {
			String intentName = startIntent.getAction();
			if (Intent.ACTION_SEND.equals(intentName)) {
				// A share without EXTRA_STREAM returns here, skipping only the final log.
				if(!extras.containsKey(Intent.EXTRA_STREAM)){
					return;
				}
					
				Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				handleSendFile(uri);
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(intentName)) {
				if(!extras.containsKey(Intent.EXTRA_STREAM)){
					return;
				}
				ArrayList<Parcelable> fileUris = startIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				for (Parcelable fileUri : fileUris) {
					Uri uri = (Uri) fileUri;
					handleSendFile(uri);
				}
			}
			FileLogger.debug(tag, "mCurFolder " + curFolder);
		}
    }
	 
	@Override
	public void onPause() {
		FileLogger.debug(tag, "onPause");
		super.onPause();
		// While paused, results are not handled here; onResume requests the folder again.
		BroadcastHelper.unregister(receiver);
	}

	
	@Override
	public void onResume() {
		FileLogger.debug(tag, "onResume");
		super.onResume();
		
		if(loggedIn){
			BroadcastHelper.register(receiver, intentFilter);
			
			refreshFolder();
		}
	}

	
	/**
	 * Clears the model and shows the new state at once; the contents come back later through
	 * onLocalData. Without mounted storage only the no-media state is shown and no request goes
	 * out.
	 */
	final void refreshFolder(){
		FileLogger.debug(tag, " mCurFolder " + curFolder);
		curDirText.setText(curFolder);
		
		//clear old data
		folderModel.clear();

		if (!isExternalStorageMounted()) {
			setState(State.nomedia);
		} else {
			setState(State.refreshing);
			JSONObject task = new JSONObject();
			task.put("localpath", curFolder);
			task.put("force", true);
			BroadcastHelper.sendBroadcastWithInfo("tasklocalfolder", task.toJSONString());
		}
		updateList();
	}
}
