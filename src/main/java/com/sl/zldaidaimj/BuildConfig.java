package com.sl.zldaidaimj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
