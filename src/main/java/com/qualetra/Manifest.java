/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package com.qualetra;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.qualetra.permission.C2D_MESSAGE";
    }
}
