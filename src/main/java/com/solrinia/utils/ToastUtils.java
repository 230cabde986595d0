/*
 * Shows short toasts through one shared Toast. It is created from the application context on first
 * use and reused, so each message replaces the text of the one before.
 */
package com.solrinia.utils;

import android.widget.Toast;

import com.solrinia.SolriniaApplication;

public final class ToastUtils 
{
	public static Toast toast;
	
	private static void ensureToast()
	{
		if (toast == null)
		{
			toast = Toast.makeText(SolriniaApplication.getAppContext(), "", Toast.LENGTH_SHORT);
		}
	}
	
	public static void showToast(int verbId)
	{
		// Only negative ids are ignored; every id from 0 up is passed to setText.
		if (verbId >= 0)
		{
			ensureToast();
			
			toast.setText(verbId);
			toast.show();
		}
	}

	public static void showToast(String verb)
	{
		// A null or empty string shows nothing.
		if (!AppUtils.isEmpty(verb))
		{
			ensureToast();
			
			toast.setText(verb);
			toast.show();
		}
	}
}
