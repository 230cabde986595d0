package com.solrinia.helper;

import com.solrinia.SolriniaApplication;
import com.solrinia.utils.MediaFileScanner;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos and videos of the device's camera folder (DCIM), which the photo backup uploads.
 */
public final class PhotoLibrary {
	private static PhotoLibrary instance = null;

	public static PhotoLibrary getInstance() {
		if (instance == null) {
			instance = new PhotoLibrary();
		}
		return instance;
	}

	/** The number of photos and videos under DCIM; 0 when there is no such folder. */
	public final int getPhotoCount() {
		if (!new File(SolriniaApplication.publicDcimDir).isDirectory()) {
			return 0;
		}
		ArrayList files = MediaFileScanner.getInstance().findMediaFiles(SolriniaApplication.publicDcimDir);
		return files == null ? 0 : files.size();
	}
}
