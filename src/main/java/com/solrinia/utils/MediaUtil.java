package com.solrinia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.SortablePath;

import java.io.File;
import java.util.Collection;
import java.util.Locale;

public final class MediaUtil {
	private static void logMessage(String s) {
		AppUtils.logDebug((new StringBuilder("MediaUtil---------------->")).append(
				"msg=").append(s).toString());
	}

	/**
	 * 
	 * @param s the directory; counts only .jpeg .jpg .png .gif or .bmp
	 * @param collection return the image list
	 * @param flag recurse
	 * @return imageNum
	 */
	public static final int countImageFiles(String s, Collection collection,
			boolean flag) {

		int i = 0;
		// A hidden or missing directory counts 0 and adds nothing.
		if (isHiddenOrMissing(s)) {
			return 0;
		}
		File file = new File(s);
		if (file.isDirectory()) {
			File afile[] = file.listFiles();
			int j = 0;
			while (j < afile.length) {
				File file1 = afile[j];
				String s1 = file1.getPath();
				if (!isHiddenOrMissing(s1)) {
					boolean flag1 = false;
					if (file1.isDirectory() && flag)
						i += countImageFiles(s1, collection, true);
					else {
						String s2;
						if (s1 == null || s1.length() == 0)
							s2 = "";
						else
							s2 = s1.toLowerCase(Locale.ENGLISH);
						if (s2 != null) {
							// Matching ignores case, so "A.JPG" counts.
							if (s2.endsWith(".jpeg") || s2.endsWith(".jpg")
									|| s2.endsWith(".png")
									|| s2.endsWith(".gif")
									|| s2.endsWith(".bmp"))
								flag1 = true;
						}
						if (flag1) {
							if (collection != null)
								collection.add(s1);
							i++;
						}
					}
				}
				j++;
			}
		}
		return i;
	}

	/**
	 * Counts path levels up to the root, starting from i, and returns 0 if the file does not
	 * exist. For example, an existing /sdcard/DCIM gives 2.
	 */
	private static int depthOf(File file, int i) {
		do {
			if (!file.exists())
				return 0;
			if (file.getParent() == null || file.getParent().equals("")
					|| file.getParent().equals("/"))
				return i + 1;
			file = file.getParentFile();
			i++;
		} while (true);
	}

	/**
	 * Adds the parent folder of each visible image from the media store whose depth lies between
	 * storage root+1 and DCIM+2, then DCIM itself. The collection decides duplicates; only new
	 * entries raise j. Errors are logged, not thrown.
	 */
	public static final void loadMediaList(Collection collection, Context context) {
		try {

			ContentResolver resolver = context.getContentResolver();
			String row[] = { "_data" };
			Cursor cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					row, null, null, "_data");
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						// For example, a root of "/sdcard/" has depth 1, so an image must be at
						// least depth 2 to keep its folder.
						int k = pathDepth((new StringBuilder()).append(
								Environment.getExternalStorageDirectory().getPath())
								.append("/").toString());
						int l = pathDepth(SolriniaApplication.publicDcimDir);
						boolean flag = cursor.moveToFirst();
						int j = 0;
						for (; flag; flag = cursor.moveToNext()) {
							int i1 = cursor.getColumnIndex("_data");
							if (i1 == -1)
								i1 = cursor.getColumnIndex("_data");
							if (i1 != -1) {
								String s = cursor.getString(i1);
								File file = new File(s);
								if (file.exists() && !isHiddenOrMissing(s)) {
									File parent = file.getParentFile();
									if (parent != null) {
										int i = pathDepth(s);
										// Keep folders between the storage root and two levels below the DCIM folder
										if (i <= l + 2 && i >= k + 1
												&& collection.add(new SortablePath(parent.getPath())))
											j++;
									}
								}
							}
						}
						cursor.close();
						if (!isHiddenOrMissing(SolriniaApplication.publicDcimDir))
							collection.add(new SortablePath(
									SolriniaApplication.publicDcimDir));
						logMessage((new StringBuilder("=============num="))
								.append(j).append("; ").append("data.size=")
								.append(collection.size()).toString());
						return;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					logMessage((new StringBuilder("getMediaList Exception:"))
							.append(exception).toString());
				} finally {
					cursor.close();
				}
			}
		} catch (Exception exception5) {
			exception5.printStackTrace();
			logMessage((new StringBuilder("getMediaList Exception:"))
					.append(exception5).toString());
		}
	}

	private static int pathDepth(String s) {
		if (s == null)
			s = "";
		return depthOf(new File(s), 0);
	}

	/**
	 * True when the path does not exist, is hidden, or its name starts with a dot. Null is checked
	 * as an empty path.
	 */
	private static boolean isHiddenOrMissing(String s) {
		do {
			if (s == null)
				s = "";
			File file = new File(s);
			if (!file.exists() || file.isHidden()
					|| file.getName().startsWith(".") == true) {
				return true;
			}
			if (file.getParent() == null || file.getParent().equals("")
					|| !file.getParent().equals("/"))
				break;
			s = file.getParent();
		} while (true);
		return false;
	}
	
	/**
	 * Ignores case, so "clip.MP4" is a video. Null or empty is not.
	 */
	public static final boolean isVideoFile(String s) {
		boolean flag = false;
		String s1;
		if (s == null || s.length() == 0)
			s1 = "";
		else
			s1 = s.toLowerCase(Locale.ENGLISH);
		if (s1 != null) {
			if (s1.endsWith(".3gp") || s1.endsWith(".mp4"))
					flag = true;
		}
		return flag;
	}
	

}
