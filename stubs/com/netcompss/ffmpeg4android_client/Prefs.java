// Replaces the ffmpeg client library's Prefs, which no registry serves here: whether a transcode runs.
package com.netcompss.ffmpeg4android_client;

public class Prefs {
    public static boolean transcodingIsRunning = false;
}
