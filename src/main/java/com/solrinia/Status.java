/*
 * Base holding a Syncable.ObjectStatus code, null unless a subclass assigns it.
 */
package com.solrinia;

public abstract class Status {
	protected Syncable.ObjectStatus code_;
	
	public Syncable.ObjectStatus getCode() { return code_; }
}
