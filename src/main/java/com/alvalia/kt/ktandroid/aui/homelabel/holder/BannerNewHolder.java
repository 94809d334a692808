/*
 * Binds the newer home banner carousel, whose banner colors also drive a background color. bind
 * reads each banner's newImgUrl and RGB string into two parallel lists, configures the
 * HomeViewPager with page margins and rounded corners through HomeBannerSlider, and attaches click
 * and page listeners. onPageSelected records the settled page in currentPosition. onPageScrolled
 * then uses that position to blend the banner's color with its neighbour's while the user drags.
 * The colorToggle field is shared between bind and the scroll listener and gates when the blended
 * color is applied during audio playback.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.eventbean.ChangeBgColorEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.ViewColorUtil;
import com.alvalia.kt.ktandroid.helper.AudioPlayerHelper;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.BannerLabelBean;
import com.alvalia.kt.ktandroid.widget.HomeBannerSlider;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.HomeViewPager;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BannerNewHolder extends RecyclerView.ViewHolder {
    HomeViewPager bannerPager;
    LinearLayout indicator;

    /**
     * Banner index of the last selected page, already reduced modulo the banner count. It is 0
     * before any selection.
     */
    int currentPosition;
    /**
     * Flipped on every scroll callback with a non-zero offset. The color is only applied on
     * callbacks where it is false, and bind sets it to true when it pauses playing audio.
     */
    boolean colorToggle;

    public void bind(Context context,HomeChoseInfo info , String tagType, String moduleId) {
        // A null info, a null list or an empty list all return early and leave the row as
        // previously bound.
        if (info == null) {
            return;
        }
        if( info.bannerAdList ==null){
            return;
        }
        int bannerSize = info.bannerAdList.size();
        if (bannerSize < 1) {
            return;
        }


        // Keeps two pages alive on each side of the current one and leaves a 16 dp gap between
        // pages.
        bannerPager.setOffscreenPageLimit(2);
        bannerPager.setPageMargin(DensityUtil2.dp2px(16.0F));

        // The constructor only finds the pager, so the indicator is looked up here, before the
        // slider is built with it.
        indicator = itemView.findViewById(R.id.banner_indicator);

        HomeBannerSlider bannerSlider = new HomeBannerSlider(context, bannerPager, indicator);
        bannerSlider.setDefImage(R.drawable.default_pic_1125_630);
        bannerSlider.setShowRadius(true, DensityUtil2.dp2px(8.0F));
        bannerSlider.setIndicatorConfig(R.drawable.icon_banner_dot_select, R.drawable.icon_banner_dot_normal, 6);


        final List<String> imageUrls = new ArrayList<>();
        final List<Integer> colors=new ArrayList<>();
        for (BannerLabelBean bannerAdList : info.bannerAdList) {
            imageUrls.add(bannerAdList.newImgUrl);
            // Each getImgRgb value must be a color string that Color.parseColor accepts. Otherwise
            // parseColor throws IllegalArgumentException and the rest of bind is skipped.
            colors.add(Color.parseColor(bannerAdList.getImgRgb()));
        }
        // Fixed at bind time and used as the modulus and wrap-around bound in both listeners.
        final int imageCount=imageUrls.size();

        bannerSlider.setData(imageUrls, new HomeBannerSlider.OnClickListener() {
            @Override
            public void onClick(int index) {
                BannerLabelBean bannerLabelBean = info.bannerAdList.get(index);
                HomeJumpUtils.jumpByKey(context,
                        bannerLabelBean.skipType,
                        bannerLabelBean.skipTarget);
                // This click event includes the current user id and the tapped banner's id as a
                // string.
                EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()),
                        tagType,
                        moduleId,
                        String.valueOf(info.blockId),
                        String.valueOf(bannerLabelBean.id));
                if(tagType!=null&&tagType.equals("home")){
                    SensorsEventTracker.trackAdClick(index+1,bannerLabelBean.id,"首页顶通","0101");
                }

            }
        });
        // If audio is playing when the row binds, playback is paused and colorToggle is set. The
        // first banner's color string is then posted on the default EventBus as a
        // ChangeBgColorEvent.
        if(AudioPlayerHelper.isPlaying()){
            AudioPlayerHelper.pause();
            colorToggle = true;
            BannerLabelBean bannerLabelBean = info.bannerAdList.get(0);
            EventBus.getDefault().post(new ChangeBgColorEvent(bannerLabelBean.getImgRgb()));
        }

        bannerSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int readCount = 0;

            @Override
            public void onPageScrolled(int i, float positionOffset, int i1) {


                // A zero offset means the pager sits exactly on a page, so there is nothing to
                // blend.
                if(positionOffset==0){
                    return;
                }

                int realIndex = i % imageCount;

                // Skips blending when currentPosition does not index into the colors list built by
                // this bind.
                if (currentPosition >= colors.size()) return;

                //滑动时在相邻两张横幅的颜色之间过渡
                int color=0;
                //true表示向左滑动
                if (realIndex != currentPosition) {

                    // ViewPager reports the leftmost visible page, so an index different from
                    // currentPosition means the previous page is coming in. With current 2, i = 1
                    // and offset 0.8, mixRate is 0.2, and it rises toward 1 as the previous page
                    // settles. Index 0 wraps to the last banner.
                    int startColor = colors.get(currentPosition);
                    int endColor = colors.get(currentPosition == 0 ? imageCount -1 : currentPosition - 1);
                    float mixRate = 1 - positionOffset;
                    color = ViewColorUtil.blendColor(startColor, endColor, mixRate);
                } else {

                    // Dragging toward the next page, i equals currentPosition and the offset grows
                    // from 0 to 1; an offset of 0.3 gives a mixRate of 0.3. The last banner's next
                    // page is index 0.
                    int startColor = colors.get(currentPosition);
                    int endColor = colors.get(currentPosition == imageCount -1 ? 0 : currentPosition + 1);
                    float mixRate = positionOffset;
                    color = ViewColorUtil.blendColor(startColor, endColor, mixRate);
                }


                // The blended color is applied only while audio is playing and only when
                // colorToggle is false, so it changes on at most every other scroll callback.
                if(AudioPlayerHelper.isPlaying()){
                    if(!colorToggle){

                        ViewColorUtil.setBackgroundColor(color);
                    }

                }
                colorToggle =!colorToggle;



            }

            @Override
            public void onPageSelected(int index) {
                // Reduces the position to a banner index and stores it for onPageScrolled before
                // any reporting.
                index = index % imageCount;
                currentPosition = index;
                BannerLabelBean banner = info.bannerAdList.get(index);

                // reported is declared at the end of the class. Once set, it stays true for this
                // holder across later binds.
                if (!reported) {
                    int realIndex = index % imageUrls.size();
                    EventReporter.getInstance(context)
                            .saveModuleShowWithProduct(tagType, moduleId, String.valueOf(info.blockId), info.bannerAdList.get(realIndex).id);
                    if(tagType!=null&&tagType.equals("home")){
                        SensorsEventTracker.trackAdView(realIndex+1,info.bannerAdList.get(realIndex).id,"首页顶通","0101");
                    }
                    // Counts selections, not distinct banners. With 4 banners, the fourth
                    // selection stops further impressions.
                    readCount += 1;
                    if (readCount >= imageUrls.size()) {
                        reported = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public BannerNewHolder(View itemView) {
        super(itemView);
        bannerPager = itemView.findViewById(R.id.vp_banner);
    }

    public boolean reported;
}
