package com.solrinia.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.File;

/**
 * One thumbnail request: the target view, the file it shows, and the bitmap once it is loaded.
 */
final class ImageTask implements Comparable
{
	ImageView imageView;
	
	Bitmap bitmap;
	
	File file;
	
	final ThumbnailLoader thumbnailLoader;
	
	ImageTask(final ThumbnailLoader thumbnailLoader)
	{
		this.thumbnailLoader = thumbnailLoader;
	}
	
	/**
	 * Returns 0 only when both hashes are equal after trimming, otherwise 1, so only equality has
	 * meaning. A null file or any exception also gives 1.
	 */
	private int compareHash(ImageTask task)
	{
		try
		{
			if(file != null)
				return file.getHashString().trim().equals(task.file.getHashString().trim())?0:1;
		}
		catch(Exception e)
		{
		}
		
		return 1;
	}

	/**
	 * True only when an activity exists, the view is shown, and its visible rectangle lies wholly
	 * inside the content area of the window that holds it. That window is reached through the
	 * view, as this runs on the loader's thread: asking a screen that is still being created for
	 * its window content would build a second decor, and the screen would lose its views.
	 */
	public boolean isVisibleOnScreen()
	{
		if(imageView == null)
			return false;
		
		View view = imageView;
		
		boolean result = true;
		
		Activity act = SolriniaApplication.getActivity();
		
		// Here result=true stands for off screen, so the method returns false.
		if (act == null || view == null || !view.isShown())
		{
			result = true;
		}
		else
		{
			Rect windowRect = new Rect();
			Rect viewRect = new Rect();

			View v = view.getRootView().findViewById(android.R.id.content);

			v.getGlobalVisibleRect(windowRect);
			view.getGlobalVisibleRect(viewRect);

			result = !windowRect.contains(viewRect);
		}

		return !result;
	}
	
	public void showWithFade()
	{
		try
		{
			// Skipped when there is no bitmap or the view is not shown.
			if (bitmap == null || imageView == null || !imageView.isShown())
			{
				return;
			}
			
			Drawable[] array = new Drawable[] { new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(bitmap) };
			
			TransitionDrawable drawable = new TransitionDrawable(array);
			
			imageView.setImageDrawable(drawable);
			
			// Fades in from transparent over 200 ms.
			drawable.startTransition(200);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public int compareTo(Object another) 
	{
		return compareHash((ImageTask)another);
	}
}
