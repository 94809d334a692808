/*
 * Pages sign-in images in a ViewPager, one full-width ImageView per DaySignInfo, filling each view
 * asynchronously from its imageUrl. bindViewPage stores the pager and installs this adapter on it.
 * Taps and long presses on a page pass that page's position to an optional SignInDayListener.
 * Because getItemPosition always reports POSITION_NONE, each notifyDataSetChanged rebuilds every
 * page from the current list.
 */
package com.alvalia.kt.ktandroid.widget.homedialog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.model.daysign.DaySignInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SignInDayAdapter extends PagerAdapter {

    private static final String TAG = "SignInDayAdapter";
    private ViewPager viewPager;

    /**
     * Callback for page taps; position is the index into the image list at the time the page was
     * created.
     */
    public interface SignInDayListener{
        void onClick(int position);
        void onLongClick(int position);
    }

    private SignInDayListener listener;

    private Context mActivity;
    private List<DaySignInfo> images = new ArrayList<>();

    public SignInDayAdapter(Context context, List<DaySignInfo> images) {
        this.mActivity = context;
        this.images = images;
    }

    /**
     * Only swaps the list reference; pages are rebuilt from it when the pager is next notified.
     */
    public void setData(List<DaySignInfo> data){
        this.images = data;
    }

    public void setListener(SignInDayListener listener){
        this.listener = listener;
    }

    /**
     * Setting the adapter here means callers need not call setAdapter themselves; the stored pager
     * reference is kept alongside.
     */
    public void bindViewPage(ViewPager viewPager){
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged instead of reusing existing views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Height is WRAP_CONTENT, so the page takes the height of the loaded bitmap once it is
        // set.
        final ImageView imageView = new ImageView(mActivity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        imageView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                if (listener!=null){
                    listener.onLongClick(position);
                }
                // Returning true consumes the long press so a plain click is not also delivered.
                return true;
            }
        });


        String url = images.get(position).imageUrl;
        // The bitmap is applied in the SimpleTarget callback, so the ImageView stays empty until
        // loading finishes; a failed load leaves it empty.
        ImageLoaderUtils.loadInto(imageView.getContext(), url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
                if (bitmap!=null){
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });


        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returned the ImageView that was added to the container.
        container.removeView((View) object);
    }


}
