package com.solrinia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceReceiver extends BroadcastReceiver {
	
	final SolriniaService service;

	ServiceReceiver(SolriniaService service) {
		super();
		this.service = service;
	}

    /**
     * Queues each intent in arrival order and wakes one waiting consumer.
     */
    public final void onReceive(Context context, Intent intent) {
        synchronized (service.eventQueue) {
        	service.eventQueue.addLast(intent);
        	service.eventQueue.notify();
		}
    }

}
