package mdr.commodities;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mdr.commodities";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.30";
  public static final int VERSION_CODE = 31;
}
