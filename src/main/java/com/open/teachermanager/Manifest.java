/*
 * Holds the app's single custom permission name as a string constant.
 */
package com.open.teachermanager;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.open.teachermanager.permission.JPUSH_MESSAGE";
    }
}
