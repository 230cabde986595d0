package com.solrinia;

import com.solrinia.jni.Util;

public abstract class Notification {
	protected Notification$NoteType type_;
	
	/**
	 * The raw int type is converted once, here, by Util.intToNoteType.
	 */
	public Notification(int type) {
		type_ = Util.intToNoteType(type);
	}
	
	public Notification$NoteType getNoteType() { return type_; }
}
