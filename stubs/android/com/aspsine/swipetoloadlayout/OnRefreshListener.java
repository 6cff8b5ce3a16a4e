/*
 * Stand-in for the SwipeToLoadLayout library's OnRefreshListener, which no registry serves here:
 * told when a pull down (or setRefreshing(true)) starts a refresh.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

	void onRefresh();
}
