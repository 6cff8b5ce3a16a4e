/*
 * Stand-in for the FlycoDialog library's OnBtnRightClickL, which no registry serves here: told
 * when the right button of a NormalDialog is clicked.
 */
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {

	void onBtnRightClick();
}
