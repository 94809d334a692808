/*
 * Shows one page per channel in a ViewPager: each page inflates an image layout and loads that
 * channel's image with a placeholder. Live pages are kept in a position-keyed SparseArray that is
 * filled on instantiate and cleared on destroy, so getViewCache exposes only the pages that
 * currently exist.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelItem;
import com.alvalia.kt.ktandroid.widget.sdviewpage.SDPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台详情viewpager适配器类
 */

public class RadioStationPagerAdapter extends SDPagerAdapter {

    /**
     * 频道列表
     */
    private List<RadioChannelItem> channelList = new ArrayList<>();

    /**
     * 页卡内的内容布局缓存集合
     */
    private SparseArray<View> viewCache = new SparseArray<>();

    /**
     * Stores the given list as is, replacing the initial empty list; getCount reads its size.
     */
    public RadioStationPagerAdapter(List<RadioChannelItem> channelList) {
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent and then added to the container. The position tag lets callers
        // match a page view to its channel index.
        View imageView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_radio_detail_image, null);
        imageView.setTag(position);
        ImageView iv = (ImageView) imageView.findViewById(R.id.iv_img_detail);
        /**加载网络图片**/
        ImageLoaderUtils.loadWithPlaceholder(container.getContext(), channelList.get(position).channelImgUrl, iv, R.drawable.icon_radio_station_placeholder);
        viewCache.put(position, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Removes the cache entry with the view, so the cache never holds a detached page.
        viewCache.remove(position);
    }

    /**
     * 获取Viewpager的缓存对象
     * @return SparseArray
     */
    public SparseArray<View> getViewCache(){
        // Returns the live cache itself, not a copy, so entries change as pages are created and
        // destroyed.
        return this.viewCache;
    }
}
