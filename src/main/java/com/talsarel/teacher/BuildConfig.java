package com.talsarel.teacher;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
