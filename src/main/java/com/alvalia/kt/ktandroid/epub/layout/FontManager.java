/*
 * Loads Typeface objects from the app's assets and caches them, behind a process-wide singleton
 * that init must create before any load. FontLoader.getTypeface goes through getInstance, so a
 * load made before init prints the stack trace and returns null instead of throwing. The cache is
 * a static map keyed by the font type's name, so a cached typeface comes back without the asset
 * being read again.
 */
package com.alvalia.kt.ktandroid.epub.layout;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.alvalia.kt.ktandroid.epub.EpubSettings;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    /**
     * Keyed by the FontType name, but the file read is EpubSettings.fontPath at first load, so a
     * later change of fontPath still returns the first typeface.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();
    private static FontManager instance;

    public enum FontType {
        SMF("SourceHanSerifCN");

        FontType(String fontName) {
            this.fontName = fontName;
        }

        public String getFontName() {
            return this.fontName;
        }

        String fontName;
    }

    public static class FontLoader {
        public static Typeface getTypeface(FontType fontType) {
            try {
                return FontManager.getInstance().loadTypeface(fontType);
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private AssetManager assetManager;

    private FontManager(Application application) {
        assetManager = application.getAssets();
    }

    /**
     * Only the first call takes effect; later calls keep the instance, and the AssetManager, of
     * the first Application.
     */
    public static void init(Application application) {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager(application);
                }
            }
        }
    }

    public static FontManager getInstance() {
        if (instance == null) {
            throw new NullPointerException("NullPoint Exception, Please call createInstance first!");
        }
        return instance;
    }


    public Typeface loadTypeface(FontType fontType) {
        if (fontType == null) {
            return null;
        }
        Typeface typeface = null;
        String fontName = fontType.getFontName();
        switch (fontType) {
            case SMF:
                if (typefaceCache.containsKey(fontName))
                    return typefaceCache.get(fontName);
                typeface = Typeface.createFromAsset(assetManager, EpubSettings.fontPath);
                typefaceCache.put(fontName, typeface);
                break;
            default:
                break;
        }
        return typeface;
    }
}
