/*
 * Sync event carrying an error code, error text and operation info.
 */
package com.solrinia;

public abstract class ErrorEvent extends SyncEvent {
	public abstract YException.ErrorCode getErrorCode();
	public abstract String getErrorInfo();
	public abstract String getOperationInfo();
}
