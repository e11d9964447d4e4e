package com.zenvefen.weather.view.xTabLayout;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class InterpolationUtils{

	
	public static final Interpolator interpolator = new FastOutSlowInInterpolator();
	/**
	 * 线性插值器，根据参数返回一个区间值
	 * 
	 * @param startValue
	 *            整形开始值
	 * @param endValue
	 *            整形结束值
	 * @param fraction
	 *            用于插值的小数
	 * @return 插值结果
	 */
	public static int lerp(int startValue, int endValue, float fraction) {
		// Rounded, e.g. lerp(0, 10, 0.25f) is 0 + round(2.5) = 3.
		return startValue + Math.round(fraction * (endValue - startValue));
	}
}
