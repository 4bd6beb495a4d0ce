package daltefen.livefootball;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "daltefen.livefootball";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playStore";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "3.0.6";
  // Fields from the variant
  public static final String APP_PRODUCT_ID = "YOUR_APP_PRODUCT_ID";
  public static final String APP_CONFIG_KEY = "LIVESCORE_Android_ng";
  public static final boolean ALLOW_GRAPHICAL_LINE_UPS = true;
  public static final boolean ALLOW_GAMBLING = false;
}
