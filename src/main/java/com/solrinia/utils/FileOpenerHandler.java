/*
 * Receives download results for FileOpener. Code 10098 opens pendingPath if the popup is still
 * showing. Code -10000 dismisses the popup and shows an error toast. Other codes are ignored.
 */
package com.solrinia.utils;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;

final class FileOpenerHandler extends Handler
{
	final FileOpener owner;
	
	FileOpenerHandler(final FileOpener owner)
	{
		this.owner = owner;
	}	
	
	public void handleMessage(Message msg)
	{
		try
		{
			if(msg.what == 10098)
			{
				// If the popup was already dismissed, the viewer is not launched.
				if(owner.progressDialog != null && owner.progressDialog.isShowing())
				{
					owner.progressDialog.dismiss();
					
					owner.launchViewer(owner.pendingPath);
				}
			}
			else if(msg.what == -10000 && owner.progressDialog != null)
			{
				owner.progressDialog.dismiss();
				
				ToastUtils.showToast(R.string.file_can_not_be_edit);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
