package com.solrinia.utils.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The grid's cell view.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}
}
