/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.dalbevik.coachstudio;

public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.dalbevik.coachstudio.permission.JPUSH_MESSAGE";
    }
}
