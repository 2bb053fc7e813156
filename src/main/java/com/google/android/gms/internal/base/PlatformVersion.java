package com.google.android.gms.internal.base;

import android.os.Build;

public final class PlatformVersion {

  /**
   * True from Android 13 (Tiramisu, API 33) on, where registerReceiver takes the export flags.
   */
  public static boolean isAtLeastT() {
    // TIRAMISU is API 33, so this needs a compile SDK of 33 or higher.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
  }
}
