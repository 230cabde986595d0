package com.solrinia.service;

import android.os.Handler;
import android.os.Message;

import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.task.UploadTask;

/**
 * Given to CreateFolderTask as its handler, so any message it sends starts the camera upload.
 */
final class ServiceHandler extends Handler {
	
	final SolriniaService service;
	
	ServiceHandler(SolriniaService service) {
		super();
		this.service = service;
	}

	/**
	 * The message content is ignored; photoList is uploaded to "/Camera" only when it is
	 * non-empty.
	 */
	public final void handleMessage(Message msg) {
		if (service.photoList != null && service.photoList.size() > 0) {
            UploadTask uploadTask = new UploadTask("/Camera", service.photoList);
            ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
            threadPoolManager.execute(uploadTask);
        }
	}

}
