package com.talbeTro;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.talbeTro.lite";
  public static final String BUILD_TYPE = "releaseLite";
  public static final String FLAVOR = "lite";
  public static final int VERSION_CODE = 3819;
  public static final String VERSION_NAME = "3.8.1.9 lite";
  // Fields from build type: releaseLite
  public static final boolean DEBUG = Boolean.valueOf("false");
  // Fields from product flavor: lite
  public static final boolean AMAZON = Boolean.valueOf("false");
  public static final boolean ANDROID_LICENSE = Boolean.valueOf("false");
  public static final boolean LITE = Boolean.valueOf("true");
  public static final boolean SLIDE_ME = Boolean.valueOf("false");
}
