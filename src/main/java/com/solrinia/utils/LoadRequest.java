package com.solrinia.utils;

import android.widget.ImageView;

import com.solrinia.view.ListItemView;

/**
 * LoadRequest. This a representation of an entry to load. Basically it
 * keeps a tag of an image view, a tag of a load request, requested width
 * and height of a bitmap and also a type.
 */
final class LoadRequest {
	final ImageManager loader;

	LoadRequest(ImageManager loader, ImageView iv, String path, String key) {
		this.loader = loader;
		width = 0;
		height = 0;
		imageView = iv;
		this.path = path;
		this.key = key;
		type = 0;
		// Width and height end up as 100. DecodeHandler makes a thumbnail whenever both are
		// nonzero.
		width = 100; // requested width the image needs
		height = 100;
	}

	ImageView imageView; // a view to put the image into
	/**
	 * Must be set before the result arrives when displayMode is 2, which draws into it.
	 */
	ListItemView itemView; // a view to put the image into
	String key; // an image tag
	String path; // path of the file to load
	int width; // requested image width
	int height; // requested image height
	int type; // request type
}
