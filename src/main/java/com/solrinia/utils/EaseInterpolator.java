/*
 * Eases progress with two parabolas: the value starts at -0.2, rises to about 1.08 at the switch
 * point, dips to 0.82 at 0.85 and ends at 1.0.
 */
package com.solrinia.utils;

import android.view.animation.Interpolator;

public final class EaseInterpolator implements Interpolator
{
	public final float getInterpolation(float f)
	{
		if(f < 0.66752446F)
		{
			float f2 = f * 0.6F;
			return f2 * f2 * 8F - 0.2F;
		} else
		{
			float f1 = f - 0.85F;
			return f1 * f1 * 8F + 0.82F;
		}
	}
}
