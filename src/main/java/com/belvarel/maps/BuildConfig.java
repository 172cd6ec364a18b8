package com.belvarel.maps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.minecraftmaps.mansions";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "com_minecraftmaps_mansions";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "1.2.12";
  public static final String API_URL = "https://203.0.113.10:8090/api/v1/";
}
