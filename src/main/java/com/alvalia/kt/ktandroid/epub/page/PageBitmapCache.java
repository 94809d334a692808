/*
 * Keeps a fixed pool of three page-sized bitmaps for the current, next and previous pages. Each
 * bitmap is paired with a CacheCanvas that draws into it. getBitmap or getCanvas creates a slot
 * lazily at the size last given. clear, or a resize to a new size, recycles the slots so the next
 * access rebuilds them. The three index fields only name slots, and callers may reassign them to
 * rotate pages without moving bitmaps.
 */
package com.alvalia.kt.ktandroid.epub.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.alvalia.kt.ktandroid.epub.model.ChapterInfo;

public class PageBitmapCache {
    private final int cacheSize = 3;
    /**
     * RGB_565 takes two bytes per pixel, so at 1080x1920 each slot uses 4,147,200 bytes, about
     * 12.4 MB for all three.
     */
    private final Bitmap[] bitmaps  = new Bitmap[3];
    private final CacheCanvas[] pageCanvases = new CacheCanvas[3];
    public int currentIndex =0;
    public int nextIndex =1;
    public int prevIndex =2;
    private int width;
    private int height;

    public PageBitmapCache(int width,int height){
        this.width = width;
        this.height = height;
    }

    public void resize(int width,int height){
        // The same size keeps the existing bitmaps and what is drawn on them; a new size drops
        // them all.
        if(width!=this.width || height!=this.height)
            clear();

        this.width = width;
        this.height = height;



    }

    public Bitmap getBitmap(int which){
        // Only the upper bound is checked here.
        if(which >=cacheSize)
            throw new IllegalArgumentException("which must be >= 0 and < " +cacheSize);

        // An empty or recycled slot is rebuilt together with a new canvas, so bitmap and canvas
        // stay paired; a new canvas starts with dirty false and drawState null.
        if(bitmaps[which]==null || bitmaps[which].isRecycled()){
            bitmaps[which] = Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565);
            pageCanvases[which] = new CacheCanvas(bitmaps[which]);
        }

        return bitmaps[which];
    }

    public Canvas getCanvas(int which){
        if(which >=cacheSize)
            throw new IllegalArgumentException("which must be >= 0 and < " +cacheSize);

        if(bitmaps[which]==null || bitmaps[which].isRecycled()){
            bitmaps[which] = Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565);
            pageCanvases[which] = new CacheCanvas(bitmaps[which]);
        }
        // This canvas draws straight into the bitmap that getBitmap returns for the same index.
        return  pageCanvases[which];

    }



    /**
     * 清空所有cache
     */
    public void clear() {

        for (int i = 0; i < cacheSize; i++) {

            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {

                // The canvas is dropped before its bitmap is recycled, since it must not draw into
                // a recycled bitmap.
                pageCanvases[i] = null;

                recycleBitmap(bitmaps[i]);

                bitmaps[i] = null;

            }
        }
        // System.gc only requests a collection and gives no guarantee that one runs.
        try {
            // attempts to release memory
            System.gc();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void recycleBitmap(Bitmap bitmap) {

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }

    public static class CacheCanvas extends Canvas{
        /**
         * These per-page markers travel with the canvas and are lost whenever the slot is rebuilt.
         */
        public boolean dirty;
        public ChapterInfo drawState;
        public CacheCanvas(@NonNull Bitmap bitmap) {
            super(bitmap);
        }
    }
}
