/*
 * Eases an animation with a square root on each half, so the value moves fast near both ends and
 * slows around the midpoint.
 */
package com.ixlavik.gymboree.component.progressdialog.spotsProgressView;

import android.view.animation.Interpolator;

/** Animation Class */

class HesitateInterpolator implements Interpolator{

    private static double POW = .5;

    @Override
    public float getInterpolation(float input) {
        // At 0.125 the result is 0.5*sqrt(0.25)=0.25, and at 0.875 it is 1-0.25=0.75; both
        // branches give 0.5 at the midpoint.
        if(input < 0.5)
            return 0.5f*(float) Math.pow(input*2, POW);
        else
            return -0.5f*(float) Math.pow((1-input)*2, POW) + 1;
    }

}
