/*
 * Holds a single permission-name constant built on the app's package name.
 */
package com.meltalor.smash11;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.meltalor.smash11.permission.C2D_MESSAGE";
    }
}
