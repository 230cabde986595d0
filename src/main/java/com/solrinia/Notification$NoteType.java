package com.solrinia;

/**
 * Notification kinds, produced from Notification's int constructor argument.
 */
public enum Notification$NoteType {
	NOTE_TYPE_SYSTEM_MSG,
	NOTE_TYPE_FRIEND_MAKE,
	NOTE_TYPE_GROUP_JOIN
}
