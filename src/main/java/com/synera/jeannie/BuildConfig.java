package com.synera.jeannie;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
