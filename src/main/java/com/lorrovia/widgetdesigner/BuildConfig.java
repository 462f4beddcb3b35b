package com.lorrovia.widgetdesigner;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
