package me.renviria.camera;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "renviria.photo.grid.scrapbook";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "photoGrid";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
