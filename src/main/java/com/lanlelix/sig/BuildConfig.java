package com.lanlelix.sig;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.purelighting.sig";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "purelighting";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "(20220104)1.0.8";
  public static final String BundleId = "purelighting";
  public static final String AUTHORITY = "com.purelighting.sig.contentprovider";
}
