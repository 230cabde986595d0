/*
 * Opens a synced file in an external viewer. When a local copy exists, it fires an ACTION_VIEW
 * intent at once. Otherwise it downloads the file into the temp directory on the thread pool while
 * a progress popup shows, and FileOpenerHandler launches the viewer when the download reports
 * completion. The singleton keeps file and pendingPath between openFile and that callback, so
 * calling openFile again before completion replaces both.
 */
package com.solrinia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.File;
import com.solrinia.task.DownloadTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.view.SyncProgressPopup;

public final class FileOpener 
{
	private static FileOpener instance;
	
	private File file;
	
	String pendingPath;
	
	SyncProgressPopup progressDialog;
	
	private Handler handler = new FileOpenerHandler(this);
	
	public static final FileOpener getInstance() 
	{
		if (instance == null)
			instance = new FileOpener();

		return instance;
	}
	
	/**
	 * Uses the file's own type when it looks like type/subtype. It falls back to a guess from the
	 * name when the type is empty, has no slash, has the slash first or last (as in "image/"), or
	 * is application/octet-stream. Any exception yields null.
	 */
	private static String resolveMimeType(File file)
	{
		try
		{
			String mimeType = file.getMimeType();
			
			AppUtils.logDebug("mimeType=" + mimeType);
			
			if(AppUtils.isEmpty(mimeType) || !mimeType.contains("/"))
			{
				mimeType = AppUtils.guessMimeTypeFromName(file.getName());
			}
			else
			{
				mimeType = mimeType.trim();
				
				int index = mimeType.indexOf("/");
				int len = mimeType.length();
				
				if(index <= 0 || index >= (len - 1) || mimeType.equals("application/octet-stream"))
					mimeType = AppUtils.guessMimeTypeFromName(file.getName());
			}

			return mimeType;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	public void openFile(File f)
	{
		if(f != null)
		{
			try
			{
				file = f;
				// A non-empty path means a local copy exists and can be shown without downloading.
				pendingPath = AppUtils.getLocalFilePath((Syncable)file);
				
				if(!AppUtils.isEmpty(pendingPath))
				{
					// Closes a popup left over from an earlier download before the viewer opens.
					if(progressDialog != null)
						progressDialog.dismiss();
					
					launchViewer(pendingPath);
				}
				else
				{
					String mime = resolveMimeType(file);
					
					// Without a usable type, the file can't be handed to a viewer, so nothing is
					// downloaded.
					if(AppUtils.isEmpty(mime))
					{
						ToastUtils.showToast(R.string.file_can_not_open_type);
						
						return;
					}

					// This is the path the handler later passes to launchViewer once the download
					// finishes.
					pendingPath = SolriniaApplication.tempDir + "/" + file.getName();

					DownloadTask task = new DownloadTask(SolriniaApplication.tempDir, true);
					task.setHandler(this.handler);
					task.setSyncWrapper(new FileItem(file));
					
					if(progressDialog == null)
						progressDialog = new SyncProgressPopup();
					
					// The popup's callback is registered before the download starts, so it can't
					// miss the completion event.
					progressDialog.startSync(file, handler);
					
					String title = SolriniaApplication.getAppContext().getString(R.string.sync_progress_description, "");
					progressDialog.showMessage(title);

					ThreadPoolManager manager = ThreadPoolManager.getInstance();
					// Runs the download off the calling thread; its outcome returns as a message
					// to handler.
					manager.execute(task);
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void launchViewer(String path)
	{
		try
		{
			// The type comes from the file last passed to openFile, not from path.
			String mimeType = resolveMimeType(file);

			AppUtils.logDebug("openFile() mime=" + mimeType);

			// An unresolvable type returns silently, with no toast.
			if (AppUtils.isEmpty(mimeType))
				return;

			Intent intent = new Intent();
			// The activity is started from the application context rather than an Activity, which
			// requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setAction(Intent.ACTION_VIEW);

			java.io.File file = new java.io.File(path);
			intent.setDataAndType(Uri.fromFile(file), mimeType);

			Context context = SolriniaApplication.getAppContext();
			context.startActivity(intent);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			AppUtils.logDebug("Exception:" + e);
			ToastUtils.showToast(R.string.file_can_not_open_type);
		}

	}
}
