/*
 * Holds the server base address and the paths built from it. The derived paths are computed once,
 * when the class initializes, so reassigning BASE_URL later does not change them.
 */
package com.video.fullscreenvideostatus.Utils;

public class Const {

    public static String BASE_URL="http://media-host.example/tiktok/";
    public static String DEVICE_ID="YOUR_DEVICE_ID";
    public static String USER_PROFILE_BASE_URL = BASE_URL+"NewUploads/profile/";
    public static String VIDEO_BASE_URL = BASE_URL+"NewUploads/mojly/";
    public static String VIDEO_THUMB_BASE_URL = VIDEO_BASE_URL+"thumbs/";

}
