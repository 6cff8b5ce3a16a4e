/*
 * Stand-in for the SwipeToLoadLayout library's OnLoadMoreListener, which no registry serves here:
 * told when a pull up at the end (or setLoadingMore(true)) starts loading more.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {

	void onLoadMore();
}
