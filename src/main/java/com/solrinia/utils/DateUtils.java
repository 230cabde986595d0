/*
 * Formats a date, given either as epoch milliseconds or as a Date, with a SimpleDateFormat pattern
 * that is built anew on each call.
 */
package com.solrinia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils 
{	
	public static String formatDate(long time, String format)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		
		return sdf.format(new Date(time));
	}
	
	public static String formatDate(Date date, String format)
	{
		// An empty pattern or a null date yields null instead of throwing.
		if(AppUtils.isEmpty(format) || date == null)
			return null;
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		
		return sdf.format(date);
	}
}
