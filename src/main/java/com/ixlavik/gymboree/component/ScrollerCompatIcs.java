/*
 * Calls Scroller.getCurrVelocity, an API level 14 method, under a TargetApi mark.
 */
package com.ixlavik.gymboree.component;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
