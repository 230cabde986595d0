/*
 * An ImageView that forwards both constructors to ImageView and declares base and supplementary
 * matrices, a draw matrix with a nine-value buffer, a bitmap, and width and height override fields
 * initialized to -1.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YImageView extends ImageView {

    protected Matrix       baseMatrix = null;
    protected Matrix       suppMatrix = null;
    private final Matrix   drawMatrix = new Matrix();
    private final float[]  matrixValues = new float[9];
    protected Bitmap       bitmap = null;
    private int            widthOverride = -1;
    private int            heightOverride = -1;

    public YImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public YImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
