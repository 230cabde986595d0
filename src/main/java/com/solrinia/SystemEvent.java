/*
 * SyncEvent subtype that adds no members of its own.
 */
package com.solrinia;

public abstract class SystemEvent extends SyncEvent {

}
