/*
 * Converts dp to pixels using the screen density: at density 2.0, 10.3 dp gives 20.6 as a float
 * and 21 after rounding.
 */
package com.bz.nightclub.tools;

import android.content.Context;

public class DensityUtil {

	/** dp 转 px（四舍五入） */
	public static int dip2px_int(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** dp 转 px */
	public static float dip2px_float(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
