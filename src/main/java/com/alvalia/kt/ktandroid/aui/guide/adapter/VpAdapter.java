/*
 * A pager adapter that builds one ImageView per drawable id on demand, adds it to the pager and
 * returns the view itself as the page key, which is why isViewFromObject compares by identity. The
 * page count follows the size of the id list handed in.
 */
package com.alvalia.kt.ktandroid.aui.guide.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * page展示的adapter
 *
 */
public class VpAdapter extends PagerAdapter {

    private Context context;

    private List<ImageView> imageViews = new ArrayList<>();

    private List<Integer> imageIds; // 传入的参数是图片的id

    public VpAdapter(Context mContext, List<Integer> mImageIds) {
        this.context = mContext;
        this.imageIds = mImageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The view is also dropped from the live list, so imageViews holds only the pages the
        // pager currently keeps.
        imageViews.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoaderUtils.loadResourceCenterCrop(imageView.getContext(), imageIds.get(position), imageView);
        //!<    这个private List<Integer> imageIds属于引导界面的传过来的私有变量，相当于对应的图片id
        container.addView(imageView);
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
