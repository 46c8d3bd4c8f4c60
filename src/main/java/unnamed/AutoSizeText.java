package unnamed;

import android.os.Build;

/** Implemented by views that support uniform auto-sizing of their text. */
public interface AutoSizeText {
  /** The platform supports autoSize. */
  @Deprecated
  public static final boolean PLATFORM_SUPPORTS_AUTOSIZE = Build.VERSION.SDK_INT >= 27;

  /**
   * Enables uniform auto-sizing of the text using the given minimum size, maximum size,
   * step granularity and unit.
   */
  void setAutoSizeTextTypeUniformWithConfiguration(
      int autoSizeMinTextSize,
      int autoSizeMaxTextSize,
      int autoSizeStepGranularity,
      int unit
  ) throws IllegalArgumentException;
}
