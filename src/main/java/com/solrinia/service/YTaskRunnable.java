package com.solrinia.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.SolriniaApplication;
import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Folder;
import com.solrinia.task.LoginTask;
import com.solrinia.task.SignUpTask;
import com.solrinia.util.FileListModel;
import com.solrinia.util.FolderDataManager;
import com.solrinia.utils.FileLogger;

/**
 * Answers one task* broadcast of the Y screens through the sync layer, with the result* broadcast
 * in the form that screen reads.
 */
final class YTaskRunnable implements Runnable {

	private final String action;
	private final String information;

	YTaskRunnable(String action, String information) {
		this.action = action;
		this.information = information;
	}

	@Override
	public final void run() {
		if (action.equals("tasklogin")) {
			JSONObject task = JSON.parseObject(information);
			new LoginTask(new YResultHandler("resultlogin", task), task).run();
		} else if (action.equals("taskcreateuser")) {
			JSONObject task = JSON.parseObject(information);
			new SignUpTask(new YResultHandler("resultcreateuser", task), task).run();
		} else if (action.equals("tasklocalfolder")) {
			JSONObject task = JSON.parseObject(information);
			JSONObject result = new JSONObject();
			result.put("localpath", task.getString("localpath"));
			result.put("status", "succeed");
			BroadcastHelper.sendBroadcastWithInfo("resultlocaldata", result.toJSONString());
		} else if (action.equals("taskserverfolder")) {
			String path = JSON.parseObject(information).getString("path");
			JSONObject result = new JSONObject();
			result.put("path", path);
			try {
				listFolder(path);
				result.put("status", "succeed");
			} catch (Exception e) {
				result.put("status", "failed");
				result.put("message", e.getMessage());
			}
			BroadcastHelper.sendBroadcastWithInfo("resultfolderdata", result.toJSONString());
		} else if (action.equals("taskcreatefolder")) {
			JSONObject result = new JSONObject();
			result.put("path", information);
			try {
				SolriniaApplication.fileSynchronizer.createFolder(information, false);
				result.put("result", "succeed");
			} catch (Exception e) {
				result.put("result", "failed");
				result.put("message", e.getMessage());
			}
			BroadcastHelper.sendBroadcastWithInfo("resultcreatefolder", result.toJSONString());
		} else if (action.equals("taskuploadfile")) {
			JSONObject task = JSON.parseObject(information);
			try {
				SolriniaApplication.fileSynchronizer.uploadFile(task.getString("path"),
						task.getString("localpath"), true, true);
			} catch (Exception e) {
				FileLogger.error("SolriniaService", "upload failed " + task + " " + e);
			}
			BroadcastHelper.sendBroadcastWithInfo("uploadstatechange", information);
		}
	}

	/**
	 * Fills the folder's model in FolderDataManager with its entries from the server.
	 */
	private static void listFolder(String path) throws YException {
		SyncableIterator iterator;
		if (path.equals("/")) {
			iterator = SolriniaApplication.fileSynchronizer.iterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
		} else {
			iterator = ((Folder) SolriniaApplication.fileSynchronizer.getSyncable(path))
					.iterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
		}
		FileListModel folder = FolderDataManager.getInstance().getFolder(path);
		synchronized (folder) {
			folder.clear();
			while (iterator.hasNext()) {
				Syncable syncable = iterator.next();
				JSONObject entry = new JSONObject();
				entry.put("name", ((FSObject) syncable).getName());
				entry.put("path", ((FSObject) syncable).getPath());
				entry.put("is_dir", syncable instanceof Folder);
				entry.put("bytes", syncable.getSize());
				entry.put("modified", syncable.getModifiedTime() == null ? 0 : syncable.getModifiedTime().getTime());
				folder.addEntry(entry);
			}
		}
	}
}
