/*
 * Holds one mutable static string, which the tests read back as the expected subject of a share.
 */
package com.syterel.fullscreenvideostatus.utils;

public class Glob {

    // The app's store page, sent as the subject of a shared video.
    public static String app_link = "https://play.google.com/store/apps/details?id=com.syterel.fullscreenvideostatus";
}
