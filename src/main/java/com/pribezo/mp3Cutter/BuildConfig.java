package com.pribezo.mp3Cutter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
