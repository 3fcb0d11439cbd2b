/*
 * Exposes the app's custom message permission name as a constant string.
 */
package com.brivolor.healthcollege;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.brivolor.healthcollege.permission.JPUSH_MESSAGE";

    }
}
