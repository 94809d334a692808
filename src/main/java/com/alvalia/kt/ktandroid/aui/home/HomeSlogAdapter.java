/*
 * Shows a pager of home slogans, each page inflated from layout_home_totti with a title and a
 * Lottie animation. instantiateItem fills a page from the list given to setSlogans, loads a JSON
 * animation from the slogan's URL and plays it. It replays that animation on end once five seconds
 * have passed since the last load. getView records each freshly inflated page in slogViews so
 * playAnimationAt can restart one later. Clicks go to the OnSlogClickListener and to Sensors Data
 * tracking.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.home.HomeChannelListResult;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.RecyclingPagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeSlogAdapter extends RecyclingPagerAdapter {

    private Context context;

    private List<HomeChannelListResult.DataBean.InformationBean.SloganVoListBean> slogans;

    //存放所有的 slogview  ,这样实现每个对应的lottie 播放
    private ArrayList<View> slogViews = new ArrayList<>();

    /**
     * Null until setOnClickListener is called; until then clicks only reach analytics tracking.
     */
    private OnSlogClickListener clickListener;
    //最后一次开始播放动画的时间
    private long lastAnimationStartTime;

    public HomeSlogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = View.inflate(context, R.layout.layout_home_totti, null);
            // Only new inflations are added, so recycled views are not listed twice; list order is
            // inflation order, not pager position.
            slogViews.add(view);
        }
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires the root of layout_home_totti to be a RelativeLayout.
        RelativeLayout layout = (RelativeLayout) super.instantiateItem(container, position);
        final LottieAnimationView animationView = (LottieAnimationView) layout.findViewById(R.id.view_lotti);
        if (slogans != null) {
            // The modulo keeps the index inside the list, e.g. with 5 slogans position 7 reads
            // entry 2.
            String url = slogans.get(position % slogans.size()).sloganImgUrl;
            ((TextView) layout.findViewById(R.id.tv_slog)).setText(slogans.get(position % slogans.size()).sloganTitle);
            if (url != null) {
                // Only URLs ending in json are loaded as Lottie animations; any other URL leaves
                // the view's current animation in place.
                if (url.endsWith("json")) {
                    animationView.setAnimationFromUrl(url);
                    // One field is shared by all pages, so a load on any page restarts the
                    // five-second window checked in onAnimationEnd.
                    lastAnimationStartTime = System.currentTimeMillis();
                    // Recycled views keep their listeners, so clearing first stops replay
                    // listeners from piling up on one view.
                    animationView.removeAllAnimatorListeners();
                    animationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // This acts only when more than 5000 ms have passed since the last
                            // load. For example, a load at 0 s that ends at 3 s does nothing,
                            // while one that ends at 6 s plays it again.
                            if (lastAnimationStartTime < (System.currentTimeMillis() - 5 * 1000)) {
                                try {
                                    animationView.playAnimation();
                                } catch (Exception e) {

                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }
        }
        // Runs even when no slogan or URL was applied, playing whatever animation the view already
        // holds.
        animationView.playAnimation();
        layout.setOnClickListener((v) -> {
            if (clickListener != null) {
                // Reports the pager position this page was built for.
                clickListener.onSlogClick(position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Null slogans give an empty pager.
        return slogans == null ? 0 : slogans.size();
    }

    /**
    * @Purpose:根据指定view 的下标获取，相应的 lottie 并且播放
    */
    public void playAnimationAt(int index) {
        // index counts views in inflation order; an index at or past the number inflated makes
        // ArrayList.get throw IndexOutOfBoundsException.
        View view = slogViews.get(index);
        LottieAnimationView lottieView = (LottieAnimationView) view.findViewById(R.id.view_lotti);
        lottieView.playAnimation();
    }

    public void setSlogans(List<HomeChannelListResult.DataBean.InformationBean.SloganVoListBean> slogans) {
        // Only stores the list; the pager shows it after notifyDataSetChanged, which with
        // POSITION_NONE rebuilds every page.
        this.slogans = slogans;
    }

    /**
    * @Purpose:设置点击事件
    */
    public void setOnClickListener(OnSlogClickListener listener) {
        this.clickListener = listener;
    }

    /**
    * @Purpose:点击事件的回调
    */
    public interface OnSlogClickListener {
        void onSlogClick(int position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed so the pager drops and rebuilds all pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
