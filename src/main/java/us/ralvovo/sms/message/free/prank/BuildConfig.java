package us.ralvovo.sms.message.free.prank;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "us.ralvovo.sms.message.free.prank";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "994.0";
  public static final int VERSION_CODE = 994;
}
