/*
 * Keeps a ViewPager's indicator dots and its pages' activation in step with the pager. When a page
 * is selected, the dot at that index gets the selected image and that page's RecyclerView adapter,
 * cast to PageVisibilityListener, is activated. Only once scrolling settles to idle are all other
 * pages deactivated, so during a swipe the old and new page can both be active. The listener holds
 * the pager, dot layout and page list it is given, and attach is the entry point that keeps one
 * such listener per pager.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;

import java.util.List;

/**
 * ViewPager切换监听，更新指示点并通知各页激活或停用。
 */
public class VpChangeListener extends ViewPager.SimpleOnPageChangeListener {

    /**
     * Children of this layout are matched to pages by index. It may be null, which skips dot
     * updates.
     */
    LinearLayout dotsLayout;
    /**
     * Index i must hold the view of pager page i, and each view must be a RecyclerView for the
     * activation calls to run.
     */
    List<View> pageViews;
    ViewPager viewPager;

    public VpChangeListener(ViewPager pager, LinearLayout layout, List<View> views) {
        this.viewPager = pager;
        this.dotsLayout = layout;
        this.pageViews = views;
    }

    /**
     * Puts a new listener on the pager in place of the one an earlier call put there, so the pager
     * of a holder that is bound again keeps a single listener.
     */
    public static void attach(ViewPager pager, LinearLayout layout, List<View> views) {
        // Only a listener stored by this method under this tag id is found. A listener added to
        // the pager some other way stays attached.
        Object earlier = pager.getTag(R.id.vp_change_listener);
        if (earlier instanceof VpChangeListener) {
            pager.removeOnPageChangeListener((VpChangeListener) earlier);
        }
        VpChangeListener listener = new VpChangeListener(pager, layout, views);
        pager.setTag(R.id.vp_change_listener, listener);
        pager.addOnPageChangeListener(listener);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        try {
            AppLogger.logInfo("VpChangeListener", "on page selected, pos:" + position);
            updateDots(dotsLayout, position);
            // Only the page at the selected index is activated here. A page that is not a
            // RecyclerView, or an adapter that is not a PageVisibilityListener, throws on the cast
            // and ends in the catch below, which only prints the stack trace.
            for (int i = 0; pageViews != null && i < pageViews.size(); i++) {
                if (i == position) {
                    View v = pageViews.get(i);
                    RecyclerView rv = (RecyclerView)v;
                    PageVisibilityListener listener = (PageVisibilityListener)rv.getAdapter();
                    if (listener != null) {
                        listener.activate();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);

        try {
            // Deactivation waits for the idle state and reads the pager's current item at that
            // moment rather than the last selected position. Every page except the settled one is
            // deactivated, including pages selected briefly during a fling.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (viewPager != null && pageViews != null) {
                    int currentIdx = viewPager.getCurrentItem();
                    AppLogger.logInfo("VpChangeListener", "on page scroll state changed, state:" + state + ",total page:" + viewPager.getAdapter().getCount() + ",current:" + currentIdx);
                    for (int i = 0; i < pageViews.size(); i++) {
                        if (i != currentIdx) {
                            View v = pageViews.get(i);
                            RecyclerView rv = (RecyclerView)v;
                            PageVisibilityListener listener = (PageVisibilityListener)rv.getAdapter();
                            if (listener != null) {
                                listener.deactivate();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the dot at position as selected and all others as normal. For example, three dots and
     * position 1 give normal, selected, normal. Non-ImageView children are skipped but still take
     * an index, and a position past the last child leaves every dot normal.
     */
    public void updateDots(LinearLayout llDots, int position) {
        if (llDots == null || llDots.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < llDots.getChildCount(); i++) {
            //找到展示小点点容器的实例后，更改下对应position的小圆点的颜色。
            View view = llDots.getChildAt(i);
            if (view instanceof ImageView) {
                int image = i == position ? R.drawable.icon_home_dot_select_black : R.drawable.icon_home_dot_normal_black;
                ((ImageView) view).setImageResource(image);
            }
        }
    }
}
