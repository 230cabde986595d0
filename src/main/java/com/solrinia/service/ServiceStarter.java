package com.solrinia.service;

import android.content.IntentFilter;

import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.utils.FileLogger;

/**
 * Startup steps, in this order: register the receiver, set the running flag, start the consumer,
 * then flush.
 */
public final class ServiceStarter extends Thread {
	
	final SolriniaService service;

	public ServiceStarter(SolriniaService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("taskdeletecheckeditem");
		filter.addAction("begintobackup");
		filter.addAction("task_install_update");
		filter.addAction("task_action_backup_photos");
		filter.addAction("tasklogin");
		filter.addAction("taskcreateuser");
		filter.addAction("tasklocalfolder");
		filter.addAction("taskserverfolder");
		filter.addAction("taskcreatefolder");
		filter.addAction("taskuploadfile");
		BroadcastHelper.register(service.intentReceiver, filter);
		// Must be set before the consumer starts, or its loop would exit at once.
		SolriniaService.isServiceRunning = true;
		FileLogger.info("SolriniaService", "start task thread");
		service.consumerThread = new TaskConsumer(service);
		service.consumerThread.setName("TaskConsumer");
		service.consumerThread.start();
		// Called last, once the receiver is registered and the consumer is running.
		BroadcastHelper.flushCachedBroadcasts();
	}
}
