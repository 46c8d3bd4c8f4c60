package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.Locale;

/**
 * 判断Android版本号
 *
 */
public class SdkVersionUtils {

  /**
   * 判断预发布版本代号是否不低于给定代号
   *
   * @param version 要比较的版本代号
   * @param baseVersion 当前版本代号，为 "REL" 时返回 false
   * @return 如果 baseVersion 与 version 相同或更高，返回 true
   */
  public static boolean isCodenameAtLeast(String version, String baseVersion) {
    // baseVersion must not be null. A release build, whose codename is "REL", never counts as a
    // preview here.
    if ("REL".equals(baseVersion)) {
      return false;
    }

    // This is a case-insensitive lexical comparison, not release order. For example, "TIRAMISU"
    // sorts after "S", so the result is true.
    return baseVersion.toUpperCase(Locale.ROOT).compareTo(version.toUpperCase(Locale.ROOT)) >= 0;
  }

  /**
   * @return 如果当前设备上运行的是 SDK 版本 >= 30 (即，{@link Build.VERSION_CODES#R})，返回 true
   */
  @Deprecated
  public static boolean isAtLeastR() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  /**
   * @return 如果当前设备上运行的是 SDK 版本 >= 31 (即，{@link Build.VERSION_CODES#S})，返回 true
   */
  @Deprecated
  @SuppressLint("RestrictedApi")
  public static boolean isAtLeastS() {
    // The second clause catches preview builds that still report SDK level R with codename S or
    // later.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && isCodenameAtLeast("S", Build.VERSION.CODENAME));
  }

  /**
   * @return 如果当前设备上运行的是 SDK 版本 >= 33 (即， {@link Build.VERSION_CODES#TIRAMISU})，返回
   *     true
   */
  public static boolean isAtLeastT() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
            && isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME));
  }

  /**
   * @return 如果当前设备上运行的是 SDK 版本 >= 33 且版本代号不低于 "UpsideDownCake" 的预发布版本，返回
   *     true
   */
  public static boolean isAtLeastUpsideDownCake() {
    // There is no SDK_INT-only branch here, so a build whose CODENAME is "REL" always returns
    // false.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        && isCodenameAtLeast("UpsideDownCake", Build.VERSION.CODENAME);
  }
}
