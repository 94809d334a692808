/*
 * Identifies the vendor ROM from system properties read with the getprop shell command and caches
 * the answer in static fields. The first isRom call probes the MIUI, EMUI, OPPO, vivo and
 * Smartisan version properties in that order. If none is set, it falls back to Build.DISPLAY for
 * Flyme and otherwise to the upper-cased manufacturer. Later calls compare against the cached name
 * without starting any processes.
 */
package com.alvalia.kt.ktandroid.rom;

import android.os.Build;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

  /**
   * null means the ROM has not been probed yet. The first isRom call fills this and romVersion.
   */
  private static String romName = null;
  private static String romVersion = null;
  private static final String ROM_EMUI = "EMUI";
  private static final String ROM_MIUI = "MIUI";
  private static final String ROM_VIVO = "VIVO";
  private static final String ROM_OPPO = "OPPO";
  private static final String ROM_SMARTISAN = "SMARTISAN";
  private static final String ROM_FLYME = "FLYME";
  private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
  private static final String KEY_VERSION_EMUI = "ro.build.version.emui";
  private static final String KEY_VERSION_OPPO = "ro.build.version.opporom";
  private static final String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
  private static final String KEY_VERSION_VIVO = "ro.vivo.os.version";

  public static boolean isEmui() {
    return isRom(ROM_EMUI);
  }

  public static boolean isMiui() {
    return isRom(ROM_MIUI);
  }

  public static boolean isVivo() {
    return isRom(ROM_VIVO);
  }

  public static boolean isOppo() {
    return isRom(ROM_OPPO);
  }

  /**
   * The parameter shadows the static field, hence the RomUtils prefix on each field access. The
   * first non-empty property wins, so a device that sets several of them is named by the earliest
   * in the chain.
   */
  public static boolean isRom(String romName) {
    if (RomUtils.romName != null) {
      return RomUtils.romName.equals(romName);
    }

    String property = getProp(KEY_VERSION_MIUI);
    if (!TextUtils.isEmpty(property)) {
      RomUtils.romName = ROM_MIUI;
      RomUtils.romVersion = property;
    } else if (!TextUtils.isEmpty(property = getProp(KEY_VERSION_EMUI))) {
      RomUtils.romName = ROM_EMUI;
      RomUtils.romVersion = property;
    } else if (!TextUtils.isEmpty(property = getProp(KEY_VERSION_OPPO))) {
      RomUtils.romName = ROM_OPPO;
      RomUtils.romVersion = property;
    } else if (!TextUtils.isEmpty(property = getProp(KEY_VERSION_VIVO))) {
      RomUtils.romName = ROM_VIVO;
      RomUtils.romVersion = property;
    } else if (!TextUtils.isEmpty(property = getProp(KEY_VERSION_SMARTISAN))) {
      RomUtils.romName = ROM_SMARTISAN;
      RomUtils.romVersion = property;
    } else {
      RomUtils.romVersion = Build.DISPLAY;
      // The match ignores case because the display string is upper-cased. With no match, the name
      // becomes the upper-cased manufacturer, so isVivo or isOppo can still match by manufacturer
      // when the version property was empty.
      if (RomUtils.romVersion.toUpperCase().contains(ROM_FLYME)) {
        RomUtils.romName = ROM_FLYME;
      } else {
        RomUtils.romVersion = "unknown";
        RomUtils.romName = Build.MANUFACTURER.toUpperCase();
      }
    }
    return RomUtils.romName.equals(romName);
  }

  /**
   * Runs getprop in a child process and returns its first output line. An unset property yields an
   * empty or null line, and an IOException returns null. Callers therefore test the result with
   * TextUtils.isEmpty.
   */
  public static String getProp(String property) {
    String line;
    BufferedReader input = null;
    Process p = null;
    try {
      p = Runtime.getRuntime().exec("getprop " + property);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      line = input.readLine();
      // The reader is closed here and again in finally. A second close on a BufferedReader does
      // nothing.
      input.close();
    } catch (IOException ex) {
      AppLogger.logError("Rom", "Unable to read prop\uff1a" + property + "," + ex.getMessage());
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (p != null) {
        // Ends the child process whether or not the read succeeded.
        p.destroy();
      }
    }
    return line;
  }
}
