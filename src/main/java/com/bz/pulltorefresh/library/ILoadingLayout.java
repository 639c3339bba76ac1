package com.bz.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 
 * 名称 : ILoadingLayout.java <br>
 */
public interface ILoadingLayout {
	/**
	 * This method lets you set the label text that is shown when ptr
	 * state is PULL_TO_REFRESH or PULL_FROM_END
	 * 
	 * @param pullLabel
	 *            - Label to set
	 */
	public void setPullLabel(CharSequence pullLabel);
	
	/**
	 * This method lets you set the label text that is shown when
	 * the ptr is refreshing
	 * 
	 * @param refreshingLabel
	 *            - Label to set
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * This method lets you set the label text that is shown when the
	 * ptr is in RELEASE_TO_REFRESH state
	 * 
	 * @param releaseLabel
	 *            - Label to set
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * @param label - Label to set
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * Set drawable to be shown in center of Layout
     *
     * @param drawable - Drawable to display
     */
    void setLoadingDrawable(Drawable drawable);

    /**
     * 更改当前Label的字体样式
     */
    void setTextTypeface(Typeface tf);

}
