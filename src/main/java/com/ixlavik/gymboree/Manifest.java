/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.ixlavik.gymboree;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.ixlavik.gymboree.permission.JPUSH_MESSAGE";
    }
}
