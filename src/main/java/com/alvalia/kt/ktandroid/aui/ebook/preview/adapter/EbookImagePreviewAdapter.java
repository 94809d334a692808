/*
 * Shows a book's images as swipeable, zoomable pages, one PhotoView per image path.
 * instantiateItem loads each bitmap from BitmapCache by bookId and path, adds the view to the
 * pager container and returns the view itself as the page key. Taps and long presses are passed to
 * an optional PhotoActionListener.
 */
package com.alvalia.kt.ktandroid.aui.ebook.preview.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.lzy.imagepicker.util.Utils;
import com.alvalia.kt.ktandroid.epub.bitmap.BitmapCache;
import com.sobot.chat.widget.photoview.PhotoView;
import com.sobot.chat.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览的ViewPager适配器
 */
public class EbookImagePreviewAdapter extends PagerAdapter {

    private Activity activity;  //上下文
    private List<String> imageUrls = new ArrayList<>();  //图片数据列表
    private PhotoActionListener listener;  //PhotoView手势事件监听器
    private int screenWidth; //屏幕宽度
    private int screenHeight;  //屏幕高度
    /**
     * Passed with each image path to BitmapCache, so pages are looked up per book.
     */
    private String bookId;

    public EbookImagePreviewAdapter(Activity activity, List<String> imageUrls, String bookId) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.bookId = bookId;
        DisplayMetrics displayMetrics = Utils.getScreenPix(activity);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }


    public void setPhotoListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final PhotoView photoView = new PhotoView(activity);

        // If the cache returns null, the page is added empty and a long press reports a null
        // bitmap.
        Bitmap bitmap = BitmapCache.getInstance().loadBitmapWithCurrentSize(bookId,
                imageUrls.get(position));
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.OnPhotoTapListener(view, x, y);
                }
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // The bitmap captured at page creation is passed, so the listener gets the
                    // same image the page shows.
                    listener.OnPhotoLongClickListener(photoView, bitmap);
                }

                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });

        container.addView(photoView);

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This holds because instantiateItem returns the PhotoView itself as the page key.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of keeping
        // old ones.
        return POSITION_NONE;
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the events it needs.
     */
    public interface PhotoActionListener {

        default void OnPhotoTapListener(View view, float x, float y) {

        }

        default void OnPhotoLongClickListener(View view, Bitmap bitmap) {

        }

    }

}
