/*
 * Puts plain text on the system clipboard using the context from AppContextHolder; copyText and
 * copyToClipboard only forward to copy.
 */
package com.alvalia.kt.util.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到系统剪贴板
 */
public class ClipboardUtil {

    protected ClipboardUtil() {
    }

    public static void copy(CharSequence text) {
        Context context = AppContextHolder.getContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable the copy is silently skipped.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyText(CharSequence text) {
        copy(text);
    }

    public static void copyToClipboard(CharSequence text) {
        copy(text);
    }
}
