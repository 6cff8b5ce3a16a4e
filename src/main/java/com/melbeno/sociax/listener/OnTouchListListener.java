/*
 * Declares callbacks to show or hide a list's header and footer views, show the footer's
 * refreshing state, refresh the header, and store a last-refresh time.
 */
package com.melbeno.sociax.listener;

import android.view.View;

public interface OnTouchListListener {
    View showFooterView();
    View hideFooterView();
    void headerShow();
    void headerHiden();
    void footerShow();
    void footerRefreshingShow();
    void footerHiden();
    void headerRefresh();
    void setLastRefresh(long lastRefresh);
    long getLastRefresh();
}
