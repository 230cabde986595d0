/*
 * Lazily creates a single shared manager that runs submitted tasks on a five-thread pool, and
 * builds a new pool on the next task after shutdown.
 */
package com.solrinia.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolManager {
	private static ThreadPoolManager instance = null;
	private ExecutorService executor = null;
	
	private ThreadPoolManager() {
		this.executor = Executors.newFixedThreadPool(5);
	}
	
	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		
		return instance;
	}
	
	public final synchronized void shutdown() {
		executor.shutdown();
		executor = null;
	}
	
	public final void execute(Runnable task) {
		// instance is the only object of this class, so this lock is the same monitor as the
		// synchronized shutdown.
		synchronized (instance) {
			
			// After shutdown the field is null, so the next task gets a fresh five-thread pool
			// instead of failing.
			if (executor == null || executor.isTerminated() || executor.isShutdown()) {
				this.executor = Executors.newFixedThreadPool(5);
			}
			executor.submit(task);
		}
	}
}
