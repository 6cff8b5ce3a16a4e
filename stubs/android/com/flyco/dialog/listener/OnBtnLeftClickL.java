/*
 * Stand-in for the FlycoDialog library's OnBtnLeftClickL, which no registry serves here: told when
 * the left button of a NormalDialog is clicked.
 */
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {

	void onBtnLeftClick();
}
