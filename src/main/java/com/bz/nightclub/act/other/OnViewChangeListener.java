/*
 * Callback interface whose single method receives an int index on view change.
 */
package com.bz.nightclub.act.other;

public interface OnViewChangeListener {
	public void OnViewChange(int index);
}
