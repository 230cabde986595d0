/*
 * Abstract base for sync events: each reports when and by whom it was created, its id, an
 * EventCategory, an int type and its source device. The static int codes name event types in
 * blocks, one block per group, with values rising from block to block. ErrorEvent, SyncableEvent,
 * SystemEvent and UserEvent extend this class.
 */
package com.solrinia;

import java.util.Date;

public abstract class SyncEvent {
	
	/* System event */
	public static int EVT_SYS_OP_FAILED				 = 0x00000001;
	/**
	 * System codes run from 1 to 6, below every other block, so any code under 1001 falls in this
	 * block.
	 */
	public static int EVT_SYS_DISK_FULL				 = 0x00000002;
	public static int EVT_SYS_NETWORK_DISCONNECTED	 = 0x00000003;
	public static int EVT_SYS_NETWORK_CONNECTED		 = 0x00000004;
	public static int EVT_SYS_CLIENT_SYNCING		 = 0x00000005;
	public static int EVT_SYS_CLIENT_SYNCED			 = 0x00000006;
	
	/* User Event */
	public static int EVT_USER_CREATE      			 = 0x000003E9;
	/**
	 * User codes start at 0x3E9, decimal 1001, and step by one; EVT_DEVICE_UNBIND sits in this
	 * block as 0x3ED, decimal 1005.
	 */
	public static int EVT_USER_UPDATE      			 = 0x000003EA;
	public static int EVT_USER_BIND_DEV    			 = 0x000003EB;
	public static int EVT_USER_UNBIND_DEV  			 = 0x000003EC;
	public static int EVT_DEVICE_UNBIND    			 = 0x000003ED;
	public static int EVT_USER_CHECKIN     			 = 0x000003EE;
	
	/* Obj Event */
	public static int EVT_OBJ_CREATE       			 = 0x000007D1;
	/**
	 * Object codes start at 0x7D1, decimal 2001, and run without gaps through EVT_OBJ_COMMITTER at
	 * 0x7E9, decimal 2025, which makes 25 codes.
	 */
	public static int EVT_OBJ_UPDATE       			 = 0x000007D2;
	public static int EVT_OBJ_DELETE       			 = 0x000007D3;
	public static int EVT_OBJ_RESTORE      			 = 0x000007D4;
	public static int EVT_OBJ_PURGE        			 = 0x000007D5;
	public static int EVT_OBJ_SYNC         			 = 0x000007D6;
	public static int EVT_OBJ_UNSYNC       			 = 0x000007D7;
	public static int EVT_OBJ_UPLOAD       			 = 0x000007D8;
	public static int EVT_OBJ_DOWNLOAD     			 = 0x000007D9;
	public static int EVT_OBJ_UPLOAD_PROGRESS	 	 = 0x000007DA;
	public static int EVT_OBJ_DOWNLOAD_PROGRESS 	 = 0x000007DB;
	public static int EVT_OBJ_COPY         			 = 0x000007DC;
	public static int EVT_OBJ_MOVE         			 = 0x000007DD;
	public static int EVT_OBJ_RENAME       			 = 0x000007DE;
	public static int EVT_OBJ_CONVERSION   			 = 0x000007DF;
	public static int EVT_OBJ_UPLOADED     			 = 0x000007E0;
	public static int EVT_OBJ_DOWNLOADED   			 = 0x000007E1;
	public static int EVT_OBJ_CONFLICT     			 = 0x000007E2;
	public static int EVT_OBJ_CREATING     			 = 0x000007E3;
	public static int EVT_OBJ_SYNC_LOST    			 = 0x000007E4;
	public static int EVT_OBJ_THUMBNAIL	   			 = 0x000007E5;
	public static int EVT_OBJ_PREVIEW	   			 = 0x000007E6;
	public static int EVT_OBJ_SETTING_CHANGE		 = 0x000007E7;
	public static int EVT_OBJ_REVERT	   			 = 0x000007E8;
	public static int EVT_OBJ_COMMITTER	   			 = 0x000007E9;

	/* group event */
	public static int EVT_REQ_JOIN					 = 0x00000BB9;
	/**
	 * Group codes run from 0xBB9 to 0xBC1, decimal 3001 to 3009, nine codes in all.
	 */
	public static int EVT_ADD_MEMBER				 = 0x00000BBA;
	public static int EVT_RM_MEMBER					 = 0x00000BBB;
	public static int EVT_ADD_ADMIN					 = 0x00000BBC;
	public static int EVT_RM_ADMIN					 = 0x00000BBD;
	public static int EVT_CHANGE_PERMS              = 0x00000BBE;
	public static int EVT_BLACKLIST					 = 0x00000BBF;
	public static int EVT_UNBLACKLIST				 = 0x00000BC0;
	public static int EVT_REQ_JOIN_UPDATE			 = 0x00000BC1;

	/* link events */
	public static int EVT_LINK_CREATE				 = 0x00000FA1;
	/**
	 * Link codes run from 0xFA1 to 0xFA3, decimal 4001 to 4003.
	 */
	public static int EVT_LINK_DELETE				 = 0x00000FA2;
	public static int EVT_LINK_UPDATE				 = 0x00000FA3;
	
	/* conflict events */
	// drag operation conflicts
	public static int EVT_CONFLICT_DRAG_UNFINISHED = 0x00001389;
	/**
	 * Conflict codes start at 0x1389, decimal 5001, and continue unbroken to
	 * EVT_CONFLICT_MOVE_FOLDER at 0x138D, decimal 5005.
	 */
	public static int EVT_CONFLICT_DRAG_EXIST      = 0x0000138A;
	public static int EVT_CONFLICT_SYNC_EXIST      = 0x0000138B;
	public static int EVT_CONFLICT_DELETE_FOLDER   = 0x0000138C;
	
	public static int EVT_CONFLICT_MOVE_FOLDER     = 0x0000138D;

	
	/**
	 * Subclasses supply all six accessors; getType gives a plain int, while getCategory gives the
	 * coarser EventCategory value.
	 */
	public abstract Date getCreatedTime();
	public abstract User getCreator();
	public abstract String getId();
	public abstract SyncEvent.EventCategory getCategory();
	public abstract int getType();
	public abstract String getSourceDevice();

    public enum EventCategory {
    	EVT_CAT_UNKNOWN,
    	EVT_CAT_SYSTEM,
    	EVT_CAT_USER,
    	EVT_CAT_FS,
    	EVT_CAT_NOTE,
    	EVT_CAT_CAL,
    	EVT_CAT_CONTACT,
    	EVT_CAT_TASK,
    	EVT_CAT_BOOKMARK,
    	EVT_cAT_ERROR
    }
}
