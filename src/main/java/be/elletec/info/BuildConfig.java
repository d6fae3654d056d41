package be.elletec.info;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "be.elletec.info";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 96;
  public static final String VERSION_NAME = "4.3.0";
}
