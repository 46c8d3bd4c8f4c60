package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Supported when the API level check passes or, failing that, when reflectionName is among the
 * names reported by FeatureSource. Every constructed instance stays registered in ALL_FEATURES for
 * the life of the process.
 */
public abstract class FeatureFlag implements ConditionalFeature {
  /** Set of all created features. */
  public static final Set<FeatureFlag> ALL_FEATURES = new HashSet<>();

  /** Public feature name. */
  public final String name;

  /** Name looked up in the supported feature names. */
  public final String reflectionName;

  /** FeatureFlag that is never supported on the platform. */
  public static class UnsupportedFeature extends FeatureFlag {
    public UnsupportedFeature(String name, String reflectionName) {
      super(name, reflectionName);
    }
    
    @Override
    public final boolean isPlatformSupported() {
      // Support for this feature comes only from the reflection lookup.
      return false;
    }
  }

  /**
   * Holder class: SUPPORTED_NAMES is built on first access, meaning the first
   * isReflectionSupported() call rather than FeatureFlag class load. It is read once and never
   * refreshed.
   */
  public static class SupportedFeatures {
    // Feature names reported by the feature source.
    public static final Set<String> SUPPORTED_NAMES = new HashSet<>(
        Arrays.asList(FeatureSource.getInstance().getFeatureNames()));
  }

  public FeatureFlag(String name, String reflectionName) {
    this.name = name;
    this.reflectionName = reflectionName;
    // Registration uses identity, since no equals is overridden. Two flags with the same name are
    // both kept.
    ALL_FEATURES.add(this);
  }

  /** Returns all created FeatureFlag instances. */
  public static Set<FeatureFlag> allFeatures() {
    // Read-only view, not a copy: flags constructed later appear in it.
    return Collections.unmodifiableSet(ALL_FEATURES);
  }

  @Override
  public String getName() {
    return name;
  }

  /** Returns true if feature is supported by reflection API. */
  public boolean isReflectionSupported() {
    return BoundaryInterfaceReflectionUtil.containsFeature(
        SupportedFeatures.SUPPORTED_NAMES, reflectionName);
  }

  @Override
  public boolean isSupported() {
    // The platform check runs first. The reflection lookup, and the one-time load of supported
    // names, only happen when it returns false.
    return isPlatformSupported() || isReflectionSupported();
  }

  public abstract boolean isPlatformSupported();

  /** FeatureFlag supported on the platform from API level 33. */
  public static class Api33Feature extends FeatureFlag {
    public Api33Feature(String name, String reflectionName) {
      super(name, reflectionName);
    }

    @Override
    public final boolean isPlatformSupported() {
      // On API 32 this is false, so support then rests on the reflection lookup alone.
      return Build.VERSION.SDK_INT >= 33;
    }
  }

  /** FeatureFlag supported on the platform from API level 29. */
  public static class Api29Feature extends FeatureFlag {
    public Api29Feature(String name, String reflectionName) {
      super(name, reflectionName);
    }

    @Override
    public final boolean isPlatformSupported() {
      return Build.VERSION.SDK_INT >= 29;
    }
  }

  /** FeatureFlag supported on the platform from API level 28. */
  public static class Api28Feature extends FeatureFlag {
    public Api28Feature(String name, String reflectionName) {
      super(name, reflectionName);
    }

    @Override
    public final boolean isPlatformSupported() {
      return Build.VERSION.SDK_INT >= 28;
    }
  }

  /** FeatureFlag supported on the platform from API level 27. */
  public static class Api27Feature extends FeatureFlag {
    public Api27Feature(String name, String reflectionName) {
      super(name, reflectionName);
    }

    @Override
    public final boolean isPlatformSupported() {
      return Build.VERSION.SDK_INT >= 27;
    }
  }

  /** FeatureFlag supported on the platform from API level 26. */
  public static class Api26Feature extends FeatureFlag {
    public Api26Feature(String name, String reflectionName) {
      super(name, reflectionName);
    }

    @Override
    public final boolean isPlatformSupported() {
      return Build.VERSION.SDK_INT >= 26;
    }
  }

  /** FeatureFlag supported on the platform from API level 24. */
  public static class Api24Feature extends FeatureFlag {
    public Api24Feature(String name, String reflectionName) {
      super(name, reflectionName);
    }

    @Override
    public final boolean isPlatformSupported() {
      return Build.VERSION.SDK_INT >= 24;
    }
  }

  /** FeatureFlag supported on the platform from API level 23. */
  public static class Api23Feature extends FeatureFlag {
    public Api23Feature(String name, String reflectionName) {
      super(name, reflectionName);
    }

    @Override
    public final boolean isPlatformSupported() {
      return Build.VERSION.SDK_INT >= 23;
    }
  }
}
