package be.elletec.app;

/**
 * The build's constants, in the form the Android build generates them: a release build of
 * version 7.14.0 (the manifest's versionName and versionCode).
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "be.elletec.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 71400;
  public static final String VERSION_NAME = "7.14.0";
  // Ad views use Google's test ad unit instead of the configured one when true.
  public static final boolean ENABLE_TEST_UNIT_AD = false;
}
