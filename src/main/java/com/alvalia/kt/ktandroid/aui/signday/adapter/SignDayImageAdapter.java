/*
 * Shows a swipeable row of images, one per URL, by implementing a ViewPager adapter. Each page is
 * a new ImageView whose bitmap is loaded asynchronously through ImageLoader with a Glide target.
 * An optional listener hears about long presses, load start, success and failure. The ImageView
 * itself is the page key, so adding, matching and removing pages all work on that one object.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.util.BitmapUtils;

import java.util.List;

public class SignDayImageAdapter extends PagerAdapter {

    /**
     * Stored as passed in, not copied, and read on every getCount and instantiateItem call; a null
     * list makes getCount throw.
     */
    private List<String> imageUrls;
    private Context context;
    private SignDayImageListener listener;

    public SignDayImageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity because instantiateItem returns the ImageView it added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView created in instantiateItem, so removing it undoes the
        // addView there.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        container.addView(imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongPress();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Fires once per instantiateItem call, so pages that the ViewPager creates ahead of
        // display also report a start.
        if (listener != null) {
            listener.onLoadStart();
        }

        // The callbacks run later and read the listener field at that time, so a listener set
        // after this call still gets success or error.
        ImageLoader.loadBitmap(imageView.getContext(), imageUrls.get(position), new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onLoadError();
                }
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap>
                    transition) {
                if (listener != null) {
                    listener.onLoadSuccess();
                }
                // The bitmap is shown only after onLoadSuccess has been reported.
                if (bitmap != null) {
                    BitmapUtils.displayBitmap(bitmap, imageView);
                }
            }
        });
        return imageView;

    }

    public void setListener(SignDayImageListener listener) {
        this.listener = listener;
    }

    public interface SignDayImageListener {
        void onLongPress();

        void onLoadStart();

        void onLoadSuccess();

        void onLoadError();
    }
}
