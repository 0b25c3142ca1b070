package com.tencent.tmgp.ybtx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
