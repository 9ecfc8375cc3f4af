/*
 * Holds two permission name constants as static strings in a nested permission class for code to
 * reference.
 */
package com.belrerel.montero;

/**
 * 
 * Generated file
 * 
 * @category Montero Sport
 * 
 * */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.gcm.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.belrerel.montero.permission.MAPS_RECEIVE";
    }
}
