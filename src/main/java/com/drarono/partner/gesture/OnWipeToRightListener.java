/*
 * Callback for horizontal swipes, with one method per direction.
 */
package com.drarono.partner.gesture;

public interface OnWipeToRightListener
{
	public void onWipeToRight();

	public void onWipeToLeft();
}
