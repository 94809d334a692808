/*
 * Decides whether the screen has a notch by choosing a detection method based on the ROM that
 * RomUtils reports and on the Android version. Vendor checks reach hidden platform classes and
 * system properties through reflection. A missing class or method, or a failed call, is printed
 * and treated as no notch. On Android P and later the platform DisplayCutout insets are used,
 * except on EMUI.
 */
package com.alvalia.kt.ktandroid.rom;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {

  /**
   * Order matters. EMUI always uses the Huawei check, even on P and later. MIUI on P or later
   * falls back to cutout insets only when its property says no notch. Every other ROM on P or
   * later relies on the cutout alone, so the OPPO and vivo checks run only below P.
   */
  public static boolean hasNotch(Context context, Window window) {
    if (RomUtils.isEmui()) {
      //华为
      return hasHuaweiNotch(context.getApplicationContext());
    }
    if (RomUtils.isMiui() && isPieOrLater()) {
      //小米
      boolean notch = hasMiuiNotch(context);
      if (notch) {
        return notch;
      } else {
        return hasDisplayCutout(window);
      }
    }
    if (isPieOrLater()) {
      //官方提供
      return hasDisplayCutout(window);
    }

    if (RomUtils.isMiui()) {
      //小米
      return hasMiuiNotch(context);
    }

    if (RomUtils.isOppo()) {
      //OPPO
      return hasOppoNotch(context.getApplicationContext());
    }

    if (RomUtils.isVivo()) {
      //VIVO
      return hasFtNotch(context.getApplicationContext());
    }

    return false;
  }


  public static boolean isPieOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
  }


  @RequiresApi(api = Build.VERSION_CODES.P)
  public static boolean hasDisplayCutout(Window window) {
    // getRootWindowInsets is null while the decor view is not attached to a window, so an early
    // call returns false.
    WindowInsets windowInsets = window.getDecorView()
        .getRootWindowInsets();
    if (windowInsets == null) {
      return false;
    }
    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
    if (displayCutout != null) {
      // Any nonzero safe inset counts as a notch. A cutout whose four insets are all zero returns
      // false.
      if (displayCutout.getSafeInsetTop() != 0 || displayCutout.getSafeInsetBottom() != 0
          || displayCutout.getSafeInsetLeft() != 0 || displayCutout.getSafeInsetRight() != 0) {
        return true;
      }
    }

    return false;
  }

  private static final int VIVO_NOTCH = 0x00000020;//是否有刘海

  /**
   * 小米刘海屏
   */
  public static boolean hasMiuiNotch(Context context) {
    // getSystemPropertyInt returns 0 when the property is absent or reflection fails, so only
    // exactly 1 means a notch.
    int result = getSystemPropertyInt("ro.miui.notch", context);
    return result == 1;
  }

  /**
   * OPPO刘海屏
   */
  public static boolean hasOppoNotch(Context context) {
    // Asks the package manager whether the device declares this vendor system feature. Devices
    // without it return false.
    return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
  }

  /**
   * vivo刘海
   */
  private static boolean hasFtNotch(Context context) {
    boolean ret = false;
    try {
      ClassLoader classLoader = context.getClassLoader();
      Class ftFeature = classLoader.loadClass("android.util.FtFeature");
      // Finds the first declared method whose name matches, ignoring case, and invokes it with the
      // Class object as receiver, which a static method ignores. Any failure, such as a signature
      // mismatch, is caught and leaves false.
      Method[] methods = ftFeature.getDeclaredMethods();
      if (methods != null) {
        for (int i = 0; i < methods.length; i++) {
          Method method = methods[i];
          if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
            ret = (boolean) method.invoke(ftFeature, VIVO_NOTCH);
            break;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * 华为刘海
   */
  public static boolean hasHuaweiNotch(Context context) {
    boolean ret = false;
    try {
      ClassLoader classLoader = context.getClassLoader();
      Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
      // Invokes the no-argument method with the Class object as receiver. On builds without the
      // class, loadClass throws and the result stays false.
      ret = (boolean) get.invoke(HwNotchSizeUtil);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ret;
  }


  /**
   * Reads an int system property through the hidden SystemProperties.getInt with default 0. Both
   * an absent property and any of the five caught reflection failures return 0. Other exceptions
   * propagate to the caller.
   */
  public static int getSystemPropertyInt(String propName, Context context) {
    int result = 0;
    try {
      Class classType = context.getApplicationContext()
          .getClassLoader()
          .loadClass("android.os.SystemProperties");
      Method getInt = classType.getMethod("getInt", String.class, int.class);
      result = (int) getInt.invoke(classType, new String(propName), new Integer(0));
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return result;
  }
}
