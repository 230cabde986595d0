/*
 * Adapts a caller-supplied SyncFilter to the FileSyncFilter type so it can be asked whether to
 * accept an object. acceptSyncable receives an address string and a type code, wraps the address
 * in the matching Impl class, and routes it through accept(Syncable) to the wrapped filter.
 */
package com.solrinia.jni;

import com.solrinia.SyncFilter;
import com.solrinia.Syncable;
import com.solrinia.fsync.FileSync.FileType;
import com.solrinia.fsync.FileSyncFilter;

public class JniSyncFilter extends FileSyncFilter {

	long 		addr_;
	// SyncFilter with user implemented accept() method
	SyncFilter 	filter_;
	
	public JniSyncFilter(SyncFilter filter) {
		filter_ = filter;
	}
	
	/**
	 * The exclude and include methods and their undo forms all do nothing here; every decision
	 * comes from the wrapped filter's accept methods.
	 */
	@Override
	public void exclude(String path) {
	}

	@Override
	public void exclude(FileType fileType) {
	}

	@Override
	public void unexclude(String path) {
	}

	@Override
	public void unexclude(FileType fileType) {
	}

	@Override
	public void include(String path) {
	}

	@Override
	public void include(FileType fileType) {
	}

	@Override
	public void uninclude(String path) {
	}

	@Override
	public void uninclude(FileType fileType) {
	}
	
	@Override
	public boolean accept(Syncable syncable) {
		// A missing filter, or one that is not a FileSyncFilter, accepts every object.
		if (filter_ == null || !(filter_ instanceof FileSyncFilter)) {
			return true;
		}
		
		return ((FileSyncFilter)filter_).accept(syncable);
	}

	@Override
	public boolean accept(String absolutePath) {
		if (filter_ != null) {
			return filter_.accept(absolutePath);
		}
		
		return true;
	}

	public boolean acceptSyncable(String addrStr, int type) {
		// The address arrives as decimal text and is parsed to a long; an unknown type code leaves
		// syncable null, which is still passed to accept.
		long addr = Long.parseLong(addrStr);
		
		Syncable syncable = null;
		if (Native.TYPE_FILE == type) {
			syncable = new FileImpl(addr);
		} else if (Native.TYPE_FOLDER == type) {
			syncable = new FolderImpl(addr);
		} else if (Native.TYPE_GROUP == type) {
			syncable = new GroupImpl(addr);
		} else if (Native.TYPE_LINK == type) {
			syncable = new LinkImpl(addr);
		}
		
		return accept(syncable);
	}
}
