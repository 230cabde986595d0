/*
 * Translates between the library's public enums and data objects and the integer codes and
 * string-field carriers passed to and from native code. Each enum has a fixed code table, and
 * every int-to-enum mapping falls back to one fixed constant for codes it does not list. Forward
 * mappings written as switch statements throw NullPointerException on a null argument, while the
 * if-chains return their fallback code instead. The dummy conversions parse decimal strings into
 * sizes and epoch-millisecond Dates, accessTokenToDummy reverses the token case, and
 * strAddrToSyncable parses a "<type>_<handle>" string to pick which wrapper class to build around
 * the handle.
 */
package com.solrinia.jni;

import com.solrinia.AccessToken;
import com.solrinia.Notification;
import com.solrinia.Proxy;
import com.solrinia.Revision;
import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.Solrinia;
import com.solrinia.fsync.FileSync;
import com.solrinia.fsync.FileSynchronizer;
import com.solrinia.fsync.Link;

import java.util.Date;

public class Util
{

	// Splits an address string of the form "<type>_<handle>" into its two numeric parts
	public static long[] splitAddrStr( String addrStr )
	{
		// Example: "7_42" yields {7, 42}. A string with no "_" leaves one part, so reading the
		// second index throws ArrayIndexOutOfBoundsException; extra parts only lengthen the array
		// and stay 0. A non-numeric part throws NumberFormatException.
		String[] ret = addrStr.split("_");
		
		long[] addr = new long[ret.length];
		
		addr[0] = Long.parseLong(ret[0]);
		
		addr[1] = Long.parseLong(ret[1]);
		
		return addr;
	}
	
	/**
	 * Uses == rather than a switch, so a null type returns 0 instead of throwing; every value
	 * except PROXY_SOCKET_5 also maps to 0.
	 */
	public static int ptypeToInt( Proxy.ProxyType type )
	{
		if ( type == Proxy.ProxyType.PROXY_SOCKET_5 )
			return 1;
		else
			return 0;
	}
	
	/**
	 * Codes 1 to 9 follow the case order; any constant not listed gets 0. A null type throws
	 * NullPointerException because the switch is on an enum.
	 */
	public static int conflictTypeToint( FileSynchronizer.ConflictResolutionType type )
	{
		switch ( type )
		{
			case CONFLICT_CANCEL:
				return 1;
				
			case CONFLICT_OVERWRITE:
				return 2;
				
			case CONFLICT_OVERWRITE_LOCAL:
				return 3;
				
			case CONFLICT_OVERWRITE_REMOTE:
				return 4;
				
			case CONFLICT_SMART_RENAME:
				return 5;
				
			case CONFLICT_ALWAYS_OVERWRITE_LOCAL:
				return 6;
				
			case CONFLICT_ALWAYS_OVERWRITE_REMOTE:
				return 7;
				
			case CONFLICT_ALWAYS_SMART_RENAME:
				return 8;
				
			case CONFLICT_DRAG_UNFINISHED_RESUME:
				return 9;
				
			default:
				return 0;
		}
	}
	
	  /**
	   * Inverse of intToFtype for codes 1 to 8. The == chain means null and any unlisted constant
	   * both yield 0, which intToFtype turns into FTYPE_UNKNOWN.
	   */
	  public static int ftypeToInt( FileSync.FileType type )
	  {
		  if ( type == FileSync.FileType.FTYPE_REGULAR )
			  return 1;
		  else if( type == FileSync.FileType.FTYPE_DIRECTORY )
			  return 2;
		  else if ( type == FileSync.FileType.FTYPE_SYMLINK )
			  return 3;
		  else if ( type == FileSync.FileType.FTYPE_BLOCK )
			  return 4;
		  else if ( type == FileSync.FileType.FTYPE_CHARACTER )
			  return 5;
		  else if ( type == FileSync.FileType.FTYPE_FIFO )
			  return 6;
		  else if ( type == FileSync.FileType.FTYPE_SOCKET )
			  return 7;
		  else if ( type == FileSync.FileType.FTYPE_UNKNOWN )
			  return 8;
		  else
			  return 0;
	  }
	  
	  /**
	   * The default label shares the case 8 body, so 0 and any out-of-range code, such as 99, come
	   * back as FTYPE_UNKNOWN rather than failing.
	   */
	  public static FileSync.FileType intToFtype( int type )
	  {
		  switch ( type )
		  {
		  	case 1:
		  		return FileSync.FileType.FTYPE_REGULAR;
		  		
		  	case 2:
		  		return FileSync.FileType.FTYPE_DIRECTORY;
		  		
		  	case 3:
		  		return FileSync.FileType.FTYPE_SYMLINK;
		  		
		  	case 4:
		  		return FileSync.FileType.FTYPE_BLOCK;
		  		
		  	case 5:
		  		return FileSync.FileType.FTYPE_CHARACTER;
		  		
		  	case 6:
		  		return FileSync.FileType.FTYPE_FIFO;
		  		
		  	case 7:
		  		return FileSync.FileType.FTYPE_SOCKET;

		  	default:
		  	case 8:
		  		return FileSync.FileType.FTYPE_UNKNOWN;
		  }
	  }
	  
	  /**
	   * Codes 1 to 4 select a protection kind; 0 and every other code give PROTECT_NONE. No
	   * reverse mapping is kept in this class.
	   */
	  public static Link.ProtectType intToProtectType( int type )
	  {
		  switch ( type )
		  {
		  	case 1:
		  		return Link.ProtectType.PROTECT_PASSWORD;
		  		
		  	case 2:
		  		return Link.ProtectType.PROTECT_QUESTION;
		  		
		  	case 3:
		  		return Link.ProtectType.PROTECT_DOWNLOAD;
		  		
		  	case 4:
		  		return Link.ProtectType.PROTECT_EXPIRATION;
		  		
		  	default:
		  		return Link.ProtectType.PROTECT_NONE;
		  }
	  }
	  /**
	   * Codes 1 to 8 follow the case order. STATUS_UNKNOWN is not listed, so it falls to 0, and
	   * intToStatus maps 0 back to STATUS_UNKNOWN, keeping the round trip stable.
	   */
	  public static int statusToInt( Syncable.ObjectStatus status )
	  {
		  switch ( status )
		  {
		  	case STATUS_CREATING:
		  		return 1;
		  		
		  	case STATUS_ACTIVE:
		  		return 2;
		  		
		  	case STATUS_DELETED:
		  		return 3;
		  		
		  	case STATUS_PURGED:
		  		return 4;
		  		
		  	case STATUS_UPLOADING:
		  		return 5;
		  		
		  	case STATUS_DOWNLOADING:
		  		return 6;
		  		
		  	case STATUS_PAUSED:
		  		return 7;
		  		
		  	case STATUS_CORRUPTED:
		  		return 8;
		  		
		  	default:
		  		return 0;
		  }
	  }
	  
	  /**
	   * Exact inverse of statusToInt for 1 to 8; any other code, including 0, becomes
	   * STATUS_UNKNOWN.
	   */
	  public static Syncable.ObjectStatus intToStatus( int status )
	  {
		  switch ( status )
		  {
		  	case 1:
		  		return Syncable.ObjectStatus.STATUS_CREATING;
		  		
		  	case 2:
		  		return Syncable.ObjectStatus.STATUS_ACTIVE;
		  		
		  	case 3:
		  		return Syncable.ObjectStatus.STATUS_DELETED;
		  		
		  	case 4:
		  		return Syncable.ObjectStatus.STATUS_PURGED;
		  		
		  	case 5:
		  		return Syncable.ObjectStatus.STATUS_UPLOADING;
		  		
		  	case 6:
		  		return Syncable.ObjectStatus.STATUS_DOWNLOADING;
		  		
		  	case 7:
		  		return Syncable.ObjectStatus.STATUS_PAUSED;
		  		
		  	case 8:
		  		return Syncable.ObjectStatus.STATUS_CORRUPTED;
		  		
		  	default:
		  		return Syncable.ObjectStatus.STATUS_UNKNOWN;
		  }
	  }
	  
	  /**
	   * EVT_cAT_ERROR is matched with the spelling the enum declares and gets code 9.
	   * EVT_CAT_UNKNOWN and other unlisted constants get 0, which intToEventCat maps back to
	   * EVT_CAT_UNKNOWN.
	   */
	  public static int eventCatToInt( SyncEvent.EventCategory cat )
	  {
		  switch ( cat )
		  {
		  	case EVT_CAT_SYSTEM:
		  		return 1;
		  		
		  	case EVT_CAT_USER:
		  		return 2;
		  		
		  	case EVT_CAT_FS:
		  		return 3;
		  		
		  	case EVT_CAT_NOTE:
		  		return 4;
		  		
		  	case EVT_CAT_CAL:
		  		return 5;
		  		
		  	case EVT_CAT_CONTACT:
		  		return 6;
		  		
		  	case EVT_CAT_TASK:
		  		return 7;
		  		
		  	case EVT_CAT_BOOKMARK:
		  		return 8;
		  		
		  	case EVT_cAT_ERROR:
		  		return 9;
		  		
		  	default:
		  		return 0;
		  }
	  }
	  
	  /**
	   * The default label shares the case 3 body, so any unrecognised code, including 0, is
	   * treated as NOTE_TYPE_SYSTEM_MSG.
	   */
	  public static Notification.NoteType intToNoteType( int type )
	  {
		  switch ( type )
		  {
		  	case 1:
		  		return Notification.NoteType.NOTE_TYPE_FRIEND_MAKE;
		  		
		  	case 2:
		  		return Notification.NoteType.NOTE_TYPE_GROUP_JOIN;
		  		
		  	default:
		  	case 3:
		  		return Notification.NoteType.NOTE_TYPE_SYSTEM_MSG;
		  }
	  }
	  
	  public static SyncEvent.EventCategory intToEventCat( int cat )
	  {
		  switch ( cat )
		  {
		  	case 1:
		  		return SyncEvent.EventCategory.EVT_CAT_SYSTEM;
		  		
		  	case 2:
		  		return SyncEvent.EventCategory.EVT_CAT_USER;
		  		
		  	case 3:
		  		return SyncEvent.EventCategory.EVT_CAT_FS;
		  		
		  	case 4:
		  		return SyncEvent.EventCategory.EVT_CAT_NOTE;
		  		
		  	case 5:
		  		return SyncEvent.EventCategory.EVT_CAT_CAL;
		  		
		  	case 6:
		  		return SyncEvent.EventCategory.EVT_CAT_CONTACT;
		  		
		  	case 7:
		  		return SyncEvent.EventCategory.EVT_CAT_TASK;
		  		
		  	case 8:
		  		return SyncEvent.EventCategory.EVT_CAT_BOOKMARK;
		  		
		  	case 9:
		  		return SyncEvent.EventCategory.EVT_cAT_ERROR;
		  		
		  	case 0:
		  	default:
		  		return SyncEvent.EventCategory.EVT_CAT_UNKNOWN;
		  }
	  }
	  
	  /**
	   * Only ASCENDING gives 0; DESCENDING, any other value and null all give 1.
	   */
	  public static int orderToInt( Solrinia.SortOrder order )
	  {
		  if ( order == Solrinia.SortOrder.ASCENDING )
			  return 0;
		  else
			  return 1;
	  }
	  
	  /**
	   * The default label shares BY_TYPE's body, so any constant not listed above is sent as 3. A
	   * null argument throws NullPointerException.
	   */
	  public static int sortToInt( Solrinia.SortParameter sort )
	  {
		  switch ( sort )
		  {
		  	case BY_NAME:
		  		return 0;
		  		
		  	case BY_SIZE:
		  		return 1;
		  		
		  	case BY_LAST_MOD_TIME: 
		  		return 2;
		  		
		  	default:
		  	case BY_TYPE:
		  		return 3;
		  }
	  }
	  
	  /**
	   * Returns null for a null input. Size and the two times arrive as decimal strings; a missing
	   * size becomes 0 and a missing time a null Date, while a malformed string throws
	   * NumberFormatException. Example: createdTime_ "1000" becomes a Date one second after the
	   * epoch.
	   */
	  public static Revision dummyToRevision( DummyRevision dummy )
	  {
		  Revision r = null;
		  if( dummy != null )
		  {
			  long fileSize = 0;
			  if( dummy.size_ != null )
			  {
				  fileSize = Long.parseLong(dummy.size_);
			  }
			  Date crTime = null;
			  if( dummy.createdTime_ != null )
			  {
				  crTime = new Date(Long.parseLong(dummy.createdTime_));
			  }
			  Date modTime = null;
			  if( dummy.modTime_ != null )
			  {
				  modTime = new Date(Long.parseLong(dummy.modTime_));
			  }
			  r = new Revision(dummy.rev_,fileSize,dummy.digAlg_,dummy.hash_,crTime,modTime,dummy.committer_,dummy.srcDev_);
		  }
		  return r;
	  }
	  
	  public static AccessToken dummyToAccessToken( DummyToken dummy )
	  {
		  AccessToken at = null;
		  
		  if( dummy != null )
		  {
			  Date crTime = null;
			  // created_ holds epoch milliseconds as a string, matching what accessTokenToDummy
			  // writes, so a token survives the round trip with its creation time intact.
			  if( dummy.created_ != null )
			  {
				  long tl = Long.parseLong(dummy.created_);
				  crTime = new Date(tl);
			  }
			  
			  at = new AccessToken(dummy.token_,dummy.type_,dummy.expiresIn_,crTime,dummy.scopes_,dummy.resourceOwner_);
		  }
		  
		  return at;
	  }
	  
	  /**
	   * Returns null for a null token; otherwise copies each accessor's value into the matching
	   * carrier field.
	   */
	  public static DummyToken accessTokenToDummy( AccessToken token )
	  {
		  DummyToken dt = null;
		  if( token != null )
		  {
			  dt = new DummyToken();
			  dt.token_ = token.getToken();
			  dt.type_ = token.getType();
			  dt.expiresIn_ = token.getExpiration();
			  dt.resourceOwner_ = token.getResourceOwner();
			  dt.scopes_ = token.getScopeArray();
			  Date crTime = token.getCreatedTime();
			  // A Date is flattened to its millisecond count, for example one second after the
			  // epoch becomes "1000"; a missing time leaves created_ null, which
			  // dummyToAccessToken reads back as a null Date.
			  if( crTime != null )
			  {
				  dt.created_ = String.valueOf(crTime.getTime());
			  }
			  else
			  {
				  dt.created_ = null;
			  }
		  }
		  return dt;
	  }
	  
	  /**
	   * Returns null for a null string, and also when the leading type code matches none of the
	   * four Native type constants. The second number is passed unchanged to the chosen wrapper's
	   * constructor.
	   */
	  public static Syncable strAddrToSyncable( String addrStr )
	  {
		  Syncable obj = null;
		  
		  if( addrStr != null )
		  {
			  long[] addr = Util.splitAddrStr(addrStr);
				  
			  if( Native.TYPE_FILE == addr[0] )
			  {
				  obj = new FileImpl( addr[1] );
			  }
			  else if( Native.TYPE_FOLDER == addr[0] )
			  {
				  obj = new FolderImpl( addr[1] );
			  }
			  else if( Native.TYPE_GROUP == addr[0] )
			  {
				  obj = new GroupImpl( addr[1] );
			  }
			  else if( Native.TYPE_LINK == addr[0] )
			  {
				  obj = new LinkImpl( addr[1] );
			  }
		  }
		  
		  return obj;
	  }
	  
	  
	  
}
