package com.alvalia.kt.ktandroid;

/**
 * Build constants of this variant: the base channel flavor.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alvalia.kt.ktandroid";
    public static final String FLAVOR = "base";
    public static final int VERSION_CODE = 600;
    public static final String VERSION_NAME = "6.0.0";
}
