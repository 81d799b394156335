package com.Belvevik.Shooter.Defense;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.BravoNo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "comBravoNo";
    public static final int VERSION_CODE = 22;
    public static final String VERSION_NAME = "3.0.0";
}
