/*
 * Constant holder exposing this package's C2D_MESSAGE permission name string.
 */
package com.dornera.tfboard;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.dornera.tfboard.permission.C2D_MESSAGE";
    }
}
