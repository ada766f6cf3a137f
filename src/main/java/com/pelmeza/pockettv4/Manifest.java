/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.pelmeza.pockettv4;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.pelmeza.pockettv4.permission.C2D_MESSAGE";
    }
}
