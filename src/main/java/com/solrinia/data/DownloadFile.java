/*
 * Writes downloaded bytes into a local file through RandomAccessFile. Its byte count starts from
 * the file's existing size, so a resumed download includes what is already on disk. seek records
 * the offset where writing resumes, and write uses it to measure speed over new bytes only. When a
 * total size is known, progress is logged at most once per second. close and seek print IO errors
 * instead of throwing them.
 */
package com.solrinia.data;

import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class DownloadFile extends RandomAccessFile {

	private String filePath = null;
	private long seekOffset;
	private long startTime = -1;
	private long totalSize;
	private long bytesWritten;
	private boolean isActive;
	private int lastPercent = -1;
	private long lastLogTime;
	private long currentTime;

	public DownloadFile(String filePath, String mode) throws FileNotFoundException {
		super(filePath, mode);
		this.filePath = filePath;
		this.totalSize = 0;
		this.isActive = true;
		// A missing path, or a size of -1 from FileUtils, leaves the count at 0.
		bytesWritten = this.filePath == null ? -1 : FileUtils.getSize(new File(this.filePath));
		bytesWritten = bytesWritten == -1 ? 0 : bytesWritten;
	}

	public final boolean isActive() {
		return isActive;
	}

	@Override
	public final void close() {
		try {
			super.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void seek(long offset) {
		seekOffset = offset;
		try {
			super.seek(offset);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void write(byte[] bytes, int offset, int len) throws IOException {
		if (isActive) {

			super.write(bytes, offset, len);
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			}

			bytesWritten += len;
			if (totalSize > 0) {
				// With totalSize 10000 and bytesWritten 6000 the percent is 60. A log line appears
				// only when this is above the last logged percent and at least 1000 ms have
				// passed.
				int percent = (int) ((bytesWritten * 100) / totalSize);
				currentTime = System.currentTimeMillis();
				long elapsed = currentTime - lastLogTime;
				if (percent > lastPercent && elapsed >= 1000) {
					lastPercent = percent;
					lastLogTime = currentTime;
					// Subtracting seekOffset rates only the new bytes: resuming at 1000 and
					// writing 5000 more rates 5000 bytes over the time since the first write.
					String s = AppUtils.formatTransferRate(bytesWritten - seekOffset, currentTime
							- startTime);
					FileLogger.debug("YDownloadData", "download speed " + s);
				}
			}
		} else {
			FileLogger.error("YDownloadData", "discard server data " + len + "  bytes");
		}
	}
}
