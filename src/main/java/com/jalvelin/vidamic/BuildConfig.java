package com.jalvelin.vidamic;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
