/*
 * Base for page-turn animations in the EPUB reader, holding page bitmaps, target view size and the
 * touch and scroll state that subclasses drive. The constructor and updateLayout pull the current
 * and next page bitmaps from a shared PageBitmapCache and copy the size from ChapterEndData. After
 * the cache or the size changes, updateLayout has to run again. loadAutoReadBitmap keeps a decoded
 * overlay for paused auto-reading, and recycleBitmaps and release free bitmaps. After release the
 * cache reference is null, so updateLayout can no longer be called on that instance.
 */
package com.alvalia.kt.ktandroid.epub.page;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.widget.Scroller;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.listener.ReaderListener;
import com.alvalia.kt.ktandroid.epub.view2.PageView;

public abstract class PageAnimation {
    protected ReaderListener pageProvider;
    protected PageView pageView;
    protected Scroller scroller;
    /**
     * 纵向区域开始
     */
    protected int bottomMargin;
    /**
     * Lowest usable y, computed in updateLayout as viewHeight minus bottomMargin.
     */
    protected int bottomLimit;

    protected PointF touchPoint = new PointF();

    protected Bitmap currentPageBitmap = null;
    protected Bitmap nextPageBitmap = null;
    protected PageBitmapCache bitmapCache;

    /**
     * These 480x800 defaults last only until updateLayout copies the real size, which the
     * constructor already does.
     */
    protected int viewWidth = 480;
    protected int viewHeight = 800;

    protected boolean scrollEnabled = true;


    public int backgroundColor = 0xffAAAAAA ;
    /**
     * 缓存的Bitmap
     */
    Bitmap cachedBitmap;

    /**
     * 当前显示的Bitmap
     */
    Bitmap currentBitmap;

    /**
     * 暂停自动阅读bitmap
     */
    Bitmap autoReadBitmap;
    public int pageIndex;
    protected ChapterEndData pageSize;
    public  PageAnimation(PageBitmapCache bitmapCache, ChapterEndData pageSize){
        this.bitmapCache = bitmapCache;
        this.pageSize = pageSize;

        // Runs at construction so bitmaps and sizes are ready before any drawing; bitmapCache and
        // pageSize must therefore be non-null.
        updateLayout();
    }

    public void updateLayout() {
        // getBitmap creates a slot's bitmap on demand, so these are live bitmaps owned by the
        // cache.
        this.currentPageBitmap = bitmapCache.getBitmap(bitmapCache.currentIndex);
        this.nextPageBitmap = bitmapCache.getBitmap(bitmapCache.nextIndex);
        // viewWidth is taken from pageSize.viewWidth and viewHeight from pageSize.viewHeight.
        this.viewWidth = pageSize.viewWidth;
        this.viewHeight = pageSize.viewHeight;

        // With bottomMargin at its default 0 and viewHeight 800, bottomLimit is 800, the full
        // height.
        bottomLimit = viewHeight - bottomMargin;
    }

    public  void setPageProvider(ReaderListener pageProvider){
        this.pageProvider = pageProvider;
    }


    public void setPageView(PageView pageView) {
        this.pageView = pageView;
    }

    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
    }


    @SuppressLint("ResourceType")
    public void loadAutoReadBitmap(Resources resource){
        // The raw drawable is decoded only once, and decoded again only after it has been
        // recycled.
        if (autoReadBitmap == null || autoReadBitmap.isRecycled()) {
            autoReadBitmap = BitmapFactory.decodeStream(resource.openRawResource(R.drawable.content_auto_read_day));
        }
        // The overlay becomes the shown bitmap, so currentBitmap and autoReadBitmap may be the
        // same object.
        currentBitmap = autoReadBitmap;

    }


    /**
     * 回收所有bitmap图片
     */
    public void recycleBitmaps() {
        recycleBitmap(currentBitmap);
        recycleBitmap(cachedBitmap);
        // When currentBitmap is autoReadBitmap, this second call finds it already recycled and
        // returns without action.
        recycleBitmap(autoReadBitmap);
    }


    /**
     * 释放资源，回收canvas和bitmap
     */
    public void release() {
        if (bitmapCache != null) {
            // clear recycles the cache's bitmaps, which include the two page bitmaps held here, so
            // the recycle calls below usually return early.
            bitmapCache.clear();
            bitmapCache = null;
        }
        recycleBitmap(currentPageBitmap);
        currentPageBitmap = null;
        recycleBitmap(nextPageBitmap);
        nextPageBitmap = null;
    }

    /**
     * Null and already-recycled bitmaps are ignored, so recycling one bitmap twice does nothing
     * more.
     */
    public static void recycleBitmap(Bitmap bitmap) {

        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        bitmap.recycle();
    }


    private int direction = 0;

    public void setDirection(int direction){
        this.direction = direction;
    }

}
