/*
 * Static helpers for the layout code. PageLayout calls getTypeface for each of its paints and
 * isCjkChar while measuring. getTypeface passes font paths containing "fonts" to FontManager and
 * loads other paths from the file system.
 */
package com.alvalia.kt.ktandroid.epub.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.epub.EpubSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageTextUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        // Rounds to the nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28; a null
        // context gives -1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A path containing "fonts" counts as a bundled asset, and only one that also contains the SMF
     * font name is loaded through FontManager, which returns null before FontManager.init. Any
     * other path is read as a file, falling back to Typeface.DEFAULT when it is not a file or
     * loading throws.
     */
    public static Typeface getTypeface() {
        if (!TextUtils.isEmpty(EpubSettings.fontPath)) {
            if (EpubSettings.fontPath.contains("fonts")) {
                if (EpubSettings.fontPath.contains("SourceHanSerifCN")) {
                    return FontManager.FontLoader.getTypeface(FontManager.FontType.SMF);
                } else {
                    return Typeface.DEFAULT;
                }
            } else {
                File font = new File(EpubSettings.fontPath);
                if (font.isFile()) {
                    try {
                        return Typeface.createFromFile(font);
                    } catch (Exception e) {
                        return Typeface.DEFAULT;
                    }
                } else {
                    return Typeface.DEFAULT;
                }
            }
        } else {
            return Typeface.DEFAULT;
        }
    }

    public static boolean isFrontMatter(String title) {
        List<String> fmTitles = new ArrayList<String>() {
            {
                add("封面页");
                add("封面");
                add("书名页");
                add("版权页");
                add("版权信息");
            }
        };
        for (String t : fmTitles) {
            if (title.equals(t))
                return true;
        }
        return false;
    }

    public static boolean isCjkChar(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5);// 根据字节码判断
    }

}
