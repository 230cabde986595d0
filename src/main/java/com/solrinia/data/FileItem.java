/*
 * Wraps either a local java.io.File or a remote Syncable for display, supplying a name, type
 * codes, a thumbnail and a drawable icon. Which methods give useful results depends on the
 * constructor used. Local-file methods fall back to defaults when only a syncable is held, and
 * syncable methods return null or 0 when only a local file is held. Icons are chosen by matching
 * the file extension against the suffix strings below, in a fixed order where the first match
 * wins.
 */
package com.solrinia.data;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;

import java.io.File;
import java.util.Date;

public final class FileItem {

	private File localFile;
	private Syncable syncable = null;
	public boolean selected = false;
	private String alias = null;
	private String displayName = null;
	private String sourceName = null;
	private String tag = null;

	public static String pdfSuffix = "pdf";
	public static String apkSuffix = "apk";
	public static String isoSuffix = "iso";
	public static String exeSuffix = "exe";
	public static String dmgSuffix = "dmg";
	public static String docxSuffix = "docx";
	public static String xlsxSuffix = "xlsx";
	public static String pptxSuffix = "pptx";
	public static String torrentSuffix = "torrent";
	public static String ipaSuffix = "ipa";
	public static String keynoteSuffix = "keynote";
	public static String pagesSuffix = "pages";
	public static String numbersSuffix = "numbers";
	public static String psdSuffix = "psd";
	public static String aiSuffix = "ai";
	public static String txtSuffix = "txt";
	public static String htmlSuffix = "html";
	/**
	 * Multi-suffix lists are joined with underscores and tested with contains, so an extension
	 * matches if it occurs anywhere in the string. A partial extension such as jp matches the
	 * image list.
	 */
	public static String imageSuffixes = "jpg_jpeg_gif_bmp_png_ico_psd_thm_yuv";
	public static String audioSuffixes = "mp3_aac_wma_wav";
	public static String videoSuffixes = "mp4_wmv_avi_mov_rmvb_mkv_3gp_asf_flv_mpg_vob";
	public static String archiveSuffixes = "gz_rar_tar_bz2_zip";

	public FileItem(Syncable syncable) {
		this.syncable = syncable;
	}

	public FileItem(File file) {
		localFile = file;
	}

	public FileItem(String filePath) {
		localFile = new File(filePath);
	}

	/**
	 * Compares the stored paths as plain strings, so two differently written paths to one file
	 * differ. Returns false when this item has no local file.
	 */
	public final Boolean isSamePath(FileItem item) {
		if(localFile == null)
			return false;
		return localFile.getPath().equals(item.localFile.getPath());
	}

	/**
	 * A name from setDisplayName takes precedence. Otherwise the local file's name is used, then
	 * the syncable's name, read through an FSObject cast.
	 */
	public final String getDisplayName() {
		if (AppUtils.isEmpty(displayName)) {
			if (localFile != null)
				return localFile.getName();
			else if (syncable != null)
				return ((FSObject) syncable).getName();
		}

		return displayName;
	}

	public final void setDisplayName(String newName) {
		displayName = newName;
	}

	public final File getLocalFile() {
		return localFile;
	}

	public final com.solrinia.fsync.File getFsFile() {
		if (syncable != null && syncable instanceof com.solrinia.fsync.File) {
			return (com.solrinia.fsync.File) syncable;
		}

		return null;
	}

	public final Syncable getSyncable() {
		return syncable;
	}

	/**
	 * Folders and groups share code 2000 and files get 2001. Anything else, including an item
	 * built from a local file, gets 0.
	 */
	public final int getItemType() {
		if (syncable != null) {
			if (syncable instanceof Folder || syncable instanceof Group)
				return 2000;
			else if (syncable instanceof com.solrinia.fsync.File)
				return 2001;
		}
		return 0;
	}

	public final String getThumbnail() {
		if (this.syncable != null && this.syncable instanceof com.solrinia.fsync.File) {
			com.solrinia.fsync.File file = (com.solrinia.fsync.File) this.syncable;
			if (file.hasThumbnail()) {
				try {
					// A 96 by 96 thumbnail is requested only when the file reports one. A
					// YException is printed and null is returned.
					return file.getThumbnail(96, 96);
				} catch (YException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Unlike getItemType, this returns 2002 for groups, but only for a syncable that is also a
	 * Folder. A Group that is not a Folder falls through to 0.
	 */
	public final int getFileKind() {
		if (syncable != null) {
			if (syncable instanceof Folder) {
				if (syncable instanceof Group)
					return 2002;
				else
					return 2000;
			} else if (syncable instanceof com.solrinia.fsync.File) {
				return 2001;
			}
		}
		return 0;
	}

	public final Folder getFolder() {
		if (syncable != null && syncable instanceof Folder)
			return (Folder) syncable;
		return null;
	}
	
	// returns drawable resource ids
	public final int getLocalFileIcon() {
		// Stays empty for an item without a local file, so such an item gets icon_unknown.
		String suffix = "";
		if(localFile != null) {
			if (localFile.isDirectory())
				return R.drawable.folder;
			else {
				suffix = AppUtils.getFileExtension(localFile.getPath());
			}
		}
		
		if (!AppUtils.isEmpty(suffix)) {
			// Checked in this order, and psd also appears in the image list, so a psd file gets
			// icon_img.
			if (this.imageSuffixes.contains(suffix)) {
				return R.drawable.icon_img;
			} else if (this.isoSuffix.contains(suffix)) {
				return R.drawable.icon_iso;
			} else if (this.dmgSuffix.contains(suffix)) {
				return R.drawable.icon_dmg;
			} else if (this.archiveSuffixes.contains(suffix)) {
				return R.drawable.icon_zip;
			} else if (this.docxSuffix.contains(suffix)) {
				return R.drawable.icon_word;
			} else if (this.txtSuffix.contains(suffix)) {
				return R.drawable.icon_text;
			} else if (this.keynoteSuffix.contains(suffix)) {
				return R.drawable.icon_keynote;
			}
		}
		
		return R.drawable.icon_unknown;
	}

	/**
	 * Reads the time through an FSObject cast and returns null for an item built from a local
	 * file.
	 */
	public final Date getModifiedTime2() {
		if(syncable!=null)
			return ((FSObject)syncable).getModifiedTime();
		return null;
	}

	public final Group getGroup() {
		if (this.syncable != null) {
			if (this.syncable instanceof Folder) {
				Folder folder = (Folder) this.syncable;
				if (this.syncable instanceof Group) {
					FileLogger.info("YSyncable", "getGroup-->" + syncable);
					Group group = (Group) folder;
					return group;

				}
			}
		}
		return null;
	}

	/**
	 * Returns the folder only when it reports being synced locally; otherwise null.
	 */
	public final Folder getSyncedFolder() {
		if (this.syncable != null) {
			if (this.syncable instanceof Folder) {
				Folder folder = (Folder) this.syncable;
				if (folder.isSyncedLocally()) {
					return folder;
				}
			}
		}
		return null;
	}

	// returns drawable resource ids; exe and iso files get the generic icon
	public final int getSyncableIcon() {
		if (this.syncable != null) {
			// The folder and group icons each have a synced variant, chosen by isSyncedLocally.
			if (this.syncable instanceof Folder) {
				Folder folder = (Folder) this.syncable;
				FileLogger.info("YSyncable", "folder.isSyncedLocally()-->" + folder.isSyncedLocally());
				if (this.syncable instanceof Group) {
					return folder.isSyncedLocally() ? R.drawable.syncedgroup
							: R.drawable.folder_group;
				}
				return folder.isSyncedLocally() ? R.drawable.folder_sync
						: R.drawable.folder;
				

			} 
			else if (this.syncable instanceof com.solrinia.fsync.File) {
				String suffix = AppUtils
						.getFileExtension(((com.solrinia.fsync.File) this.syncable).getName());
				FileLogger.info("YSyncable", "suffix-->" + suffix);
				if (AppUtils.isEmpty(suffix))
					return R.drawable.file_blank;
				
				// The first matching branch wins. psd matches imageSuffixes before psdSuffix is
				// checked, so it gets file_image, and a one-letter extension a matches aiSuffix.
				if (this.aiSuffix.contains(suffix)) {
					return R.drawable.file_ai;
				} else if (this.apkSuffix.contains(suffix)) {
					return R.drawable.file_android;
				} else if (this.ipaSuffix.contains(suffix)) {
					return R.drawable.file_app;
				} else if (this.dmgSuffix.contains(suffix)) {
					return R.drawable.file_dmg;
				} else if (this.xlsxSuffix.contains(suffix)) {
					return R.drawable.file_excel;
				} else if (this.exeSuffix.contains(suffix)) {
					return R.drawable.file_blank;
				} else if (this.htmlSuffix.contains(suffix)) {
					return R.drawable.file_html;
				} else if (this.imageSuffixes.contains(suffix)) {
					return R.drawable.file_image;
				} else if (this.isoSuffix.contains(suffix)) {
					return R.drawable.file_blank;
				} else if (this.keynoteSuffix.contains(suffix)) {
					return R.drawable.file_keynote;
				} else if (this.audioSuffixes.contains(suffix)) {
					return R.drawable.file_audio;
				} else if (this.numbersSuffix.contains(suffix)) {
					return R.drawable.file_numbers;
				} else if (this.pagesSuffix.contains(suffix)) {
					return R.drawable.file_pages;
				} else if (this.pdfSuffix.contains(suffix)) {
					return R.drawable.file_pdf;
				} else if (this.pptxSuffix.contains(suffix)) {
					return R.drawable.file_ppt;
				} else if (this.psdSuffix.contains(suffix)) {
					return R.drawable.file_psd;
				} else if (this.txtSuffix.contains(suffix)) {
					return R.drawable.file_text;
				} else if (this.torrentSuffix.contains(suffix)) {
					return R.drawable.file_torrent;
				} else if (this.videoSuffixes.contains(suffix)) {
					return R.drawable.file_video;
				} else if (this.docxSuffix.contains(suffix)) {
					return R.drawable.file_word;
				}

			}

		}
		return R.drawable.file_blank;

	}
}
