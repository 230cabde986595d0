/*
 * Drains FileLogger's buffer and appends the text to the log file when storage is mounted,
 * trimming the file first once it has reached 1 MB. If storage is not mounted, the drained text is
 * discarded.
 */
package com.solrinia.utils;

import com.solrinia.monitor.StorageMonitor;

import java.io.File;
import java.io.FileOutputStream;

final class LogFlushTask implements Runnable
{
	public void run()
	{
		String content = null;

		// Copying and clearing happen under one lock, so no line appended in between can be lost.
		synchronized (FileLogger.buffer)
		{
			content = FileLogger.buffer.toString();
			
			int length = FileLogger.buffer.length();
			FileLogger.buffer.delete(0, length);
		}
		
		if(StorageMonitor.isMounted())
		{
			String path = FileLogger.getLogFilePath();
			File file = new File(path);
			
			if(!file.exists())
				FileUtils.createFile(path);
			
			// The trim runs before this append, so the file can grow past 1 MB until the next
			// flush.
			if(file.length() >= FileLogger.MB1)
				FileLogger.trimLogFile(file);
			
			FileOutputStream stream = null;
			try
			{
				stream = new FileOutputStream(file, true);

				// getBytes encodes with the platform default charset.
				stream.write(content.getBytes());
				stream.close();
			}
			catch (Exception e)
			{
			}
			finally
			{
				if(stream != null)
				{
					try
					{
						stream.close();
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		
	}
}
