/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.aldatro.android.smartschool;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.aldatro.android.smartschool.permission.C2D_MESSAGE";
    }
}
