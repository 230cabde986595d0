/*
 * Base for notifications; Util converts the int type code to a NoteType during construction.
 */
package com.solrinia;

import com.solrinia.jni.Util;

public abstract class Notification {
	protected Notification.NoteType type_;
	
	public Notification(int type) {
		type_ = Util.intToNoteType(type);
	}
	
	public Notification.NoteType getNoteType() { return type_; }

    public enum NoteType {
    	NOTE_TYPE_SYSTEM_MSG,
    	NOTE_TYPE_FRIEND_MAKE,
    	NOTE_TYPE_GROUP_JOIN
    }
}
