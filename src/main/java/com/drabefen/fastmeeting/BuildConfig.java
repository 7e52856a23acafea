package com.drabefen.fastmeeting;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.drabefen.fastmeeting";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "FastMeeting_Ent_Android";
    public static final int VERSION_CODE = 59;
    public static final String VERSION_NAME = "3.9.4.51";
}
