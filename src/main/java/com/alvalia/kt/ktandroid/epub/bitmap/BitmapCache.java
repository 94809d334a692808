/*
 * Decodes images out of EPUB resources, shrinks them to fit a target box, paints transparent areas
 * white and keeps the results in a memory-bounded LRU cache reached through one lazily created
 * instance. loadBitmap first checks the cache under a key made of the book key followed by the
 * image path; on a miss it reads the raw bytes, measures the bounds, computes a shrink factor,
 * decodes and stores the result. Bitmaps leaving the cache are recycled, so one handed out earlier
 * becomes unusable once its entry is evicted or replaced. getScaledBitmapHeight runs the same
 * measuring and factor steps without decoding pixels.
 */
package com.alvalia.kt.ktandroid.epub.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.LruCache;

import nl.siegmann.epublib.epub.EpubReader;

//使用LruCache缓存图片，避免oom
public class BitmapCache {
    private static BitmapCache instance = null;
    private static final int maxMemoryKb = (int)(Runtime.getRuntime().maxMemory() / 1024);
    /**
     * The budget is in kilobytes, one eighth of the heap limit: a 256 MB heap gives 262144 KB and
     * a 32768 KB cache.
     */
    private static final int cacheSize = maxMemoryKb / 8;
    /**
     * The last requested target size, kept so loadBitmapWithCurrentSize can reuse it; both are 0
     * until loadBitmap is first called.
     */
    private int width;
    private int height;
    private EpubReader resourceLoader = new EpubReader();

    private LruCache<String, Bitmap> bitmapCache = new LruBitmapCache(cacheSize);

    private static class LruBitmapCache extends LruCache<String, Bitmap> {
        public LruBitmapCache(int maxSize) {
            super(maxSize);
        }
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return calculateSizeKb(key, bitmap);
        }

        /**
         * Counts in KB to match the budget: a 1000×800 ARGB_8888 bitmap has 4000 row bytes, so
         * 4000 × 800 / 1024 = 3125 KB.
         */
        protected int calculateSizeKb(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldVal, Bitmap newVal) {
            recycleEvictedBitmap(evicted, key, oldVal, newVal);
        }

        /**
         * Runs on eviction, on evictAll and on a put that replaces an existing key, recycling the
         * outgoing bitmap unless it is already recycled.
         */
        protected void recycleEvictedBitmap(boolean evicted, String key, Bitmap oldVal, Bitmap newVal) {
            super.entryRemoved(evicted, key, oldVal, newVal);
            if (oldVal != null && !oldVal.isRecycled()) {
                oldVal.recycle();
            }

        }
    }

    /**
     * The constructor is private, so this is the only way to obtain the shared cache.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {

    }

    /**
     * Every entry passes through entryRemoved, so every cached bitmap is recycled.
     */
    public synchronized void clearCache() {
        bitmapCache.evictAll();
    }

    /**
     * 根据给定的宽高加载图片
     * @param uniqueKey 图片数据与图片id的唯一标示，作为cache索引用
     * @param imageHref 图片在zip中的路径
     * @param width 图片加载的目标宽度
     * @param height 图片加载的目标高度
     * @return 目标大小或者接近目标大小的图片
     */
    public synchronized Bitmap loadBitmap(String uniqueKey,String imageHref, float width, float height) {
        // Any fractional part of the requested size is dropped when it is stored.
        if (this.width != width || this.height != height) {
            this.height = (int)height;
            this.width = (int)width;
        }
        // The key does not include the requested size, so a hit returns the bitmap at whatever
        // size it was first decoded with.
        if (bitmapCache.get(uniqueKey + imageHref) != null) {
            return bitmapCache.get(uniqueKey + imageHref);
        }

        Bitmap bitmap = null;
        // Any exception while reading, decoding or flattening is printed and leaves bitmap null,
        // so nothing is cached and null is returned.
        try {
            byte[] imageBytes = readResourceBytes(uniqueKey,imageHref);
            bitmap = decodeScaledBitmap(imageBytes,(int)width, (int)height);
            //提前执行 有alpha通道的处理
            if (bitmap.hasAlpha()) {
                bitmap = withWhiteBackground(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            bitmapCache.put(uniqueKey + imageHref, bitmap);
        }
        return bitmap;
    }

    /**
     * 加载图片，使用当前的宽高
     * @return 目标大小或者接近目标大小的图片
     */
    public synchronized Bitmap loadBitmapWithCurrentSize(String uniqueKey,String imageHref) {
        // Reuses the size stored by the most recent loadBitmap call.
        return loadBitmap(uniqueKey,imageHref, width, height);
    }


    /**
     * The result is a new bitmap of the same size and config with the image drawn over a white
     * fill, so transparent pixels come out white; the original is recycled, so callers must use
     * only the returned bitmap.
     */
    public Bitmap withWhiteBackground(Bitmap originalImage) {
        Bitmap bitmap = Bitmap.createBitmap(originalImage.getWidth(), originalImage.getHeight(), originalImage.getConfig());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, originalImage.getWidth(), originalImage.getHeight(),paint);
        canvas.drawBitmap(originalImage, 0, 0, paint);
        canvas.save();
        canvas.restore();
        originalImage.recycle();
        return bitmap;
    }

    /**
     * The bounds pass only feeds the scale; the pixels are then decoded at full resolution and
     * shrunk by a matrix of 1/scale with filtering, so a scale of 2 halves each side.
     */
    private Bitmap decodeScaledBitmap(byte[] imageRawData, int desireWidth, int desireHeight) {
        if (imageRawData == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageRawData, 0, imageRawData.length, options);
        //只解析边界，得到原始宽高后计算缩放倍数
        float scale = calculateScale(imageRawData,desireWidth,desireHeight, options.outWidth, options.outHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(1.0f/scale, 1.0f/scale);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageRawData, 0, imageRawData.length);
        decodedBitmap = Bitmap.createBitmap(decodedBitmap);
        decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
        return decodedBitmap;
    }

    private float calculateScale(byte[] imageRawData, int desireWidth, int desireHeight, int outWidth, int outHeight) {
        if (imageRawData == null) {
            return 1f;
        }
        return computeSampleScale(outWidth, outHeight, desireWidth, desireHeight);
    }

    /**
     * Returns null, after printing the exception, when the lookup fails.
     */
    private byte[] readResourceBytes(String uniqueEpubKey, String resourceHref) {
        byte [] imageRawData = null;
        try {
            imageRawData = resourceLoader.readImage(uniqueEpubKey, resourceHref, "UTF-8").getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageRawData;
    }

    /**
     * 计算图片缩放成给定的宽度时，图片的高度是多少
     * @param uniqueEpubKey 图片数据与图片id的唯一标示，作为cache索引用
     * @param resourceHref epub中图片的路径
     * @param desireWidth 需要达到的宽度
     * @param desiredHeight 需要达到的高度
     * @return 缩放之后的高度
     */
    public float getScaledBitmapHeight(String uniqueEpubKey, String resourceHref, float desireWidth, float desiredHeight) {
        // Reads the bytes again on every call and never touches the cache; returns 0 when the
        // bytes cannot be read.
        byte[] imageBytes = readResourceBytes(uniqueEpubKey, resourceHref);
        if (imageBytes == null) {
            return 0.0f;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        float scale = calculateScale(imageBytes, (int)desireWidth, (int)desiredHeight, options.outWidth, options.outHeight);
        // For example a 1000×2000 image fitted to 800×800 gets scale 2.5, giving 2000 / 2.5 = 800.
        return options.outHeight / scale;
    }

    /**
     * Returns the factor that both sides are divided by to fit within wMax×hMax, or 1 when the
     * image already fits; width is tried first, then height. For 1000×2000 into 800×800: step one
     * divides by 1.25 to 800×1600, step two divides by 2 to 400×800, and the factors multiply to
     * 2.5.
     */
    private float computeSampleScale(int w, int h, int wMax, int hMax) {
        float scale = 1f;
        if (h > hMax || w > wMax) {
            float ratioWidth = w, ratioHeight = h;
            int it = 0;
            do {
                //最多缩放两次
                if (++it >= 3) {
                    return scale;
                }
                if (ratioWidth > wMax) {
                    float factor = ratioWidth / wMax;
                    ratioWidth /= factor;
                    ratioHeight /= factor;
                    scale = it == 1 ? factor : scale * factor; //计算scale跟图片真正的bound 正好相反。 bound是逐渐减小， 而scale则是逐渐增大
                } else if (ratioHeight > hMax) {
                    float factor = ratioHeight / hMax;
                    ratioWidth /= factor;
                    ratioHeight /= factor;
                    scale = it == 1 ? factor : scale * factor; //计算scale跟图片真正的bound 正好相反。 bound是逐渐减小， 而scale则是逐渐增大
                } else {
                    break;
                }
            } while (ratioWidth > wMax || ratioHeight > hMax) ;

        }
        return scale;
    }
}
