package com.pribevex.stockscanner;

public final class BuildConfig
{
  public static final String APPLICATION_ID = "com.pribevex.pennystocks";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "app3_penny_stocks";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.8";
}
