/*
 * Supplies a ViewPager with one full-page ImageView per ImgInfo, loading each image from its url
 * with a fixed placeholder drawable. Pages are built in instantiateItem and removed in
 * destroyItem. The page key handed back to the pager is the ImageView itself, which is what
 * isViewFromObject relies on. The list is held by reference, so its size at getCount time decides
 * how many pages exist.
 */
package com.alvalia.kt.ktandroid.aui.atlasdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.ImgInfo;

import java.util.List;

public class AtlasPagerAdapter extends PagerAdapter {
    Context context;
    List<ImgInfo> imgInfos;

    public AtlasPagerAdapter(Context context, List<ImgInfo> imgInfos) {
        this.context = context;
        this.imgInfos = imgInfos;
    }

    @Override
    public int getCount() {
        return imgInfos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the ImageView as its key, so an identity comparison is enough to
        // match a page to its view.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the whole page and does not keep its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtils.loadWithPlaceholderOnly(context,imgInfos.get(position).url,imageView,R.drawable.default_pic_630_800);
        container.addView(imageView);
        return imageView;
    }
}
