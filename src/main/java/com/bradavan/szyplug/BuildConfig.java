package com.bradavan.szyplug;

/**
 * Written by hand: the Maven build has no Android Gradle plugin to generate it.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
