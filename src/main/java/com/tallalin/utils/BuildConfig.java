package com.tallalin.utils;

/**
 * Build flags. DEBUG turns on HTTP body logging in ServiceGenerator.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
